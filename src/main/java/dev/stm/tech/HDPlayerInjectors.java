/*
 * Static setters that write a Tracker and a UrlUtil straight into an HDPlayer's fields, with no
 * null check on either argument.
 */
package dev.stm.tech;

import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.utils.UrlUtil;

public final class HDPlayerInjectors {
    public static void injectTracker(HDPlayer target, Tracker tracker) {
        target.tracker = tracker;
    }

    public static void injectUrlUtil(HDPlayer target, UrlUtil urlUtil) {
        target.urlUtil = urlUtil;
    }
}
