/*
 * Interface the fragment component is cast to when injecting Settings.SettingsFragment.
 */
package dev.stm.tech;

public interface SettingsEditorInjector {
    void injectSettingsFragment(Settings.SettingsFragment settingsFragment);
}
