/*
 * Static setter that writes a PrefsUtil into NightModeActivity's preferences field.
 */
package dev.stm.tech;

import dev.stm.tech.utils.PrefsUtil;

public final class NightModeActivityInjectors {
    public static void setPreferences(NightModeActivity target, PrefsUtil preferences) {
        target.preferences = preferences;
    }
}
