package dev.stm.tech;

import com.google.android.gms.analytics.k;

import dev.stm.tech.utils.UrlUtil;

/**
 * Static setters for the HDPlayer fields. Each assigns its argument as given, null included.
 */
public final class HDPlayerInjectors {
    public static void injectTracker(HDPlayer target, k tracker) {
        target.tracker = tracker;
    }

    public static void injectApiRepository(HDPlayer target, UrlUtil apiRepository) {
        target.apiRepository = apiRepository;
    }
}
