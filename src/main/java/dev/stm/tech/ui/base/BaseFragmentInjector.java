/*
 * Assigns the four injected fields of BaseFragment. Until a setter runs, reading its lateinit
 * property throws, so these must be called before the fragment uses pref, tracker, urlUtil or
 * adUtil.
 */
package dev.stm.tech.ui.base;

import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.utils.AdManager;
import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;

/** Sets the fields of BaseFragment as the app's component injects them. */
public final class BaseFragmentInjector {
    public static void setPref(BaseFragment<?> instance, PrefsUtil pref) {
        instance.pref = pref;
    }

    public static void setTracker(BaseFragment<?> instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void setUrlUtil(BaseFragment<?> instance, UrlUtil urlUtil) {
        instance.urlUtil = urlUtil;
    }

    public static void setAdUtil(BaseFragment<?> instance, AdManager adUtil) {
        instance.adUtil = adUtil;
    }
}
