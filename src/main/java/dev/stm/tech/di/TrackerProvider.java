/*
 * Returns the Tracker that ProvidersModule builds from the context and the PrefsUtil config,
 * throwing NullPointerException if the module returns null.
 */
package dev.stm.tech.di;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import dev.stm.tech.utils.PrefsUtil;

public final class TrackerProvider {
    public static Tracker provideTracker(Context context, PrefsUtil prefsUtil) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ProvidersModule.INSTANCE.provideTracker(context, prefsUtil));
    }
}
