/*
 * Assigns the four injected fields of BaseActivity, each setter overwriting its field. A lateinit
 * property stays unset, and throws when read, until its setter has run.
 */
package dev.stm.tech.ui.base;

import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.utils.AdManager;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

/** Sets the fields of BaseActivity as the app's component injects them. */
public final class BaseActivityInjector {
    public static void setPref(BaseActivity<?> instance, PrefsUtil pref) {
        instance.pref = pref;
    }

    public static void setTracker(BaseActivity<?> instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void setUrlUtil(BaseActivity<?> instance, UrlUtil urlUtil) {
        instance.urlUtil = urlUtil;
    }

    public static void setAdUtil(BaseActivity<?> instance, AdManager adUtil) {
        instance.adUtil = adUtil;
    }
}
