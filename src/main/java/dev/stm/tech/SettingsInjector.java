/*
 * Interface for injecting a Settings activity from its component.
 */
package dev.stm.tech;

public interface SettingsInjector {
    void inject(Settings settings);
}
