/*
 * Terminates the process when PlayerUtils.isValid returns false for the given context; otherwise
 * it returns with no effect.
 */
package dev.stm.tech;

import android.content.Context;

public class LicenseGuard {

    static void verifyLicense(Context context) {
        boolean isLegal = PlayerUtils.isValid(context);
        if (!isLegal) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
