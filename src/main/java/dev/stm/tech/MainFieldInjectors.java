/*
 * Static setters that assign Main's AdManager, Gson, Tracker, VolleyRequester and UrlUtil fields
 * one at a time. Each writes its argument directly with no check, so passing null leaves that
 * field null.
 */
package dev.stm.tech;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import dev.stm.tech.utils.AdManager;
import dev.stm.tech.utils.UrlUtil;
import dev.stm.tech.utils.VolleyRequester;

public final class MainFieldInjectors {
    public static void injectAdsHelper(Main target, AdManager adsHelper) {
        target.adsHelper = adsHelper;
    }

    public static void injectGson(Main target, Gson gson) {
        target.gson = gson;
    }

    public static void injectTracker(Main target, Tracker tracker) {
        target.tracker = tracker;
    }

    public static void injectRequestHelper(Main target, VolleyRequester requestHelper) {
        target.requestHelper = requestHelper;
    }

    public static void injectUrlUtil(Main target, UrlUtil urlUtil) {
        target.urlUtil = urlUtil;
    }
}
