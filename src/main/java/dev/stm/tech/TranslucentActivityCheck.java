package dev.stm.tech;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import dev.stm.tech.utils.AppUtils;

public class TranslucentActivityCheck {

    // The first declared activity whose name contains the decoded key and that handles all
    // required config changes decides the result: true only if it uses the translucent theme.
    static boolean hasTranslucentActivity(Context context) {
        try {
            // Any exception, including a failed lookup or decode, is caught and the method then
            // returns false.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // With no declared activities, the loop never runs and the result is false.
            if (pi.activities != null) {
                for (ActivityInfo activityInfo : pi.activities) {
                    // The key is decoded again for every activity checked. Only activities that
                    // match both conditions can end the loop.
                    if (activityInfo.name.contains(new String(Base64.decode(ManifestUtils.stripPrefix(AppUtils.INSTANCE.getEncodedKey()), Base64.DEFAULT), "UTF-8"))
                            && ManifestUtils.hasAllConfigChanges(activityInfo.configChanges)) {
                        return activityInfo.getThemeResource() == android.R.style.Theme_Translucent;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
