/*
 * Static setter that writes a PrefsUtil into the settings fragment's prefs field.
 */
package dev.stm.tech;

import dev.stm.tech.utils.PrefsUtil;

public final class SettingsEditorInjectors {
    public static void injectPreferenceStore(Settings.SettingsFragment target, PrefsUtil prefs) {
        target.prefs = prefs;
    }
}
