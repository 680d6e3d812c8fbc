/*
 * Static setters that assign a Splash's Tracker, VolleyRequester, PrefsUtil and UrlUtil fields.
 * Each writes its argument directly with no check. None of them reads another field, so they can
 * run in any order.
 */
package dev.stm.tech;

import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

public final class SplashInjectors {
    public static void injectTracker(Splash target, Tracker tracker) {
        target.tracker = tracker;
    }

    public static void injectRequestHelper(Splash target, VolleyRequester requestHelper) {
        target.requestHelper = requestHelper;
    }

    public static void injectPreferenceStore(Splash target, PrefsUtil prefs) {
        target.prefs = prefs;
    }

    public static void injectUrlUtil(Splash target, UrlUtil urlUtil) {
        target.urlUtil = urlUtil;
    }
}
