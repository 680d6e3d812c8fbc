package dev.stm.tech;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

/**
 * The player's settings, as the Settings screen stores them in the default shared preferences.
 * PlayerUtils.initialize hands in the context at the start; before that every setting reads as
 * its default.
 */
public final class Preferences {
    /** Show the data used while a stream plays (a switch, off by default). */
    public static final String KEY_DATA_USAGE = "display_data_usage";
    /** Always pick the lowest bitrate of a stream (a switch, off by default). */
    public static final String KEY_LOWEST_BITRATE = "force_lowest_bitrate";
    /** The player for TV and VOD: "0" full screen (the default), "1" the floating player. */
    public static final String KEY_PLAYER = "player";

    @Nullable
    private static Context context;

    private Preferences() {
    }

    static void initialize(Context context) {
        Preferences.context = context.getApplicationContext();
    }

    public static boolean displayDataUsage() {
        return context != null && prefs().getBoolean(KEY_DATA_USAGE, false);
    }

    public static boolean forceLowestBitrate() {
        return context != null && prefs().getBoolean(KEY_LOWEST_BITRATE, false);
    }

    /** True when the user chose the floating player. */
    public static boolean floatingPlayer() {
        return context != null && "1".equals(prefs().getString(KEY_PLAYER, "0"));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
