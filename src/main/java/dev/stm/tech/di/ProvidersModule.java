/*
 * Supplies a plain Gson and an analytics Tracker through one shared INSTANCE. The tracker takes
 * its tracking id from the stored ConfigData when one exists. Otherwise it falls back to the
 * tracker settings in the R.xml.app resource.
 */
package dev.stm.tech.di;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.stm.tech.R;
import dev.stm.tech.model.ConfigData;
import dev.stm.tech.utils.PrefsUtil;

import org.jetbrains.annotations.NotNull;

public final class ProvidersModule {
    @NotNull
    public static final ProvidersModule INSTANCE = new ProvidersModule();

    private ProvidersModule() {
    }

    @NotNull
    public final Gson provideGson() {
        return new GsonBuilder().create();
    }

    @NotNull
    public final Tracker provideTracker(@NotNull Context context, @NotNull PrefsUtil prefsUtil) {
        Tracker tracker;
        ConfigData config = prefsUtil.getConfig();
        // With no stored config, tracker stays null so the resource-based fallback below runs.
        if (config == null) {
            tracker = null;
        } else {
            tracker = GoogleAnalytics.getInstance(context).newTracker(config.getApp().getTrackingId());
        }
        // Also catches a null from newTracker, so TrackerProvider's null check fails only if both
        // attempts yield null.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app);
        }
        return tracker;
    }
}
