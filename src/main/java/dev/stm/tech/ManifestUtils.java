/*
 * Helpers for checking declared activities: one drops a two-character prefix from a string, and
 * the other tests an activity's configChanges bit mask for a fixed set of flags.
 */
package dev.stm.tech;

import android.content.pm.ActivityInfo;

public class ManifestUtils {

    public static String stripPrefix(String encoded) {
        // Inputs shorter than two characters give null, but a null input still throws at length().
        if (encoded.length() < 2) { // Protect against IndexOutOfBoundsException
            return null;
        }
        return encoded.substring(2);
    }

    public static boolean hasAllConfigChanges(int configChanges) {
        // True only when all seven flags are set, and extra bits are ignored; for example, a mask
        // holding just keyboard and orientation gives false.
        return ((configChanges & ActivityInfo.CONFIG_KEYBOARD) == ActivityInfo.CONFIG_KEYBOARD)
                && ((configChanges & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) == ActivityInfo.CONFIG_KEYBOARD_HIDDEN)
                && ((configChanges & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION)
                && ((configChanges & ActivityInfo.CONFIG_SCREEN_LAYOUT) == ActivityInfo.CONFIG_SCREEN_LAYOUT)
                && ((configChanges & ActivityInfo.CONFIG_UI_MODE) == ActivityInfo.CONFIG_UI_MODE)
                && ((configChanges & ActivityInfo.CONFIG_SCREEN_SIZE) == ActivityInfo.CONFIG_SCREEN_SIZE)
                && ((configChanges & ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) == ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE);
    }
}
