package dev.stm.tech.di;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.utils.PrefsUtil;

public final class TrackerProvider implements f.a.a {
    public static Tracker create(Context context, PrefsUtil prefsUtil) {
        return d.b.c_2.c(ProvidersModule.INSTANCE.provideTracker(context, prefsUtil));
    }
}
