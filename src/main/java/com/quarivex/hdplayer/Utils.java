/*
 * Small static helpers for the player view: a track label built from a format's known fields, and
 * a network check; the class is never instantiated.
 */
package com.quarivex.hdplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the player view.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * A track's label for the track panel, from what its format knows. Example: "1280x720,
     * 2.50 Mbps" for a video track, "en, 2ch, 128 kbps" for an audio track.
     */
    public static String trackName(Format format) {
        // Parts appear in a fixed order: size, language, channels, bitrate, with missing fields
        // skipped.
        List<String> parts = new ArrayList<>();
        if (format.width > 0 && format.height > 0) {
            parts.add(format.width + "x" + format.height);
        }
        // "und", the code for an undetermined language, is left out, like an empty one.
        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            parts.add(format.language);
        }
        if (format.channelCount > 0) {
            parts.add(format.channelCount + "ch");
        }
        if (format.bitrate > 0) {
            // Example: 2500000 gives "2.50 Mbps". Below a million, integer division truncates, so
            // 128000 gives "128 kbps" and 999999 gives "999 kbps".
            parts.add(format.bitrate >= 1_000_000
                    ? String.format(Locale.US, "%.2f Mbps", format.bitrate / 1_000_000f)
                    : format.bitrate / 1000 + " kbps");
        }
        if (parts.isEmpty()) {
            // With no known fields, the label falls back to the format id, or "?" when that is
            // empty.
            return TextUtils.isEmpty(format.id) ? "?" : format.id;
        }
        return TextUtils.join(", ", parts);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports offline when the service is unavailable or there is no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
