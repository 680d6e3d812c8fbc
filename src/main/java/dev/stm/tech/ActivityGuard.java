/*
 * Ends the whole process when TranslucentActivityCheck returns false; when the check passes, it
 * returns without doing anything.
 */
package dev.stm.tech;

import android.content.Context;

public class ActivityGuard {

    static void verifyActivities(Context context) {
        boolean isLegal = TranslucentActivityCheck.hasTranslucentActivity(context);
        if (!isLegal) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
