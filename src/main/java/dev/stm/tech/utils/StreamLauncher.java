package dev.stm.tech.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import dev.stm.tech.HDPlayer;
import dev.stm.tech.Preferences;
import dev.stm.tech.core.AudioService;
import dev.stm.tech.core.HDPlayerService;
import dev.stm.tech.model.Channel;

import java.util.List;

/**
 * Starts playback of a channel's link: TV and VOD in a player, radio in AudioService. Each gets
 * the channel ("data"), the link index ("quality") and the type flag ("type").
 */
public final class StreamLauncher {
    /** A channel's "pl" entry for a link that plays in the floating player. */
    private static final int FLOATING = 1;

    private final Context context;
    private final UrlUtil urlUtil;
    private final PrefsUtil prefs;
    private final VolleyRequester requester;

    public StreamLauncher(Context context, UrlUtil urlUtil, PrefsUtil prefs, VolleyRequester requester) {
        this.context = context;
        this.urlUtil = urlUtil;
        this.prefs = prefs;
        this.requester = requester;
    }

    /**
     * Plays in the floating player (HDPlayerService) when the user chose it in the settings or the
     * channel marks the link for it, else full screen in HDPlayer. Without the overlay permission
     * the floating player does not start: checkOverlayPermission opens its settings screen.
     */
    public void play(Activity activity, Channel channel, int linkIndex, int type) {
        if (Preferences.floatingPlayer() || playerOf(channel, linkIndex) == FLOATING) {
            if (AppUtils.INSTANCE.checkOverlayPermission(activity)) {
                activity.startService(extras(new Intent(activity, HDPlayerService.class), channel, linkIndex, type));
            }
            return;
        }
        activity.startActivity(extras(new Intent(activity, HDPlayer.class).setAction("stm"), channel, linkIndex, type));
    }

    public void startAudioService(Channel channel, int linkIndex, int type) {
        ContextCompat.startForegroundService(context, extras(new Intent(context, AudioService.class), channel, linkIndex, type));
    }

    private static int playerOf(Channel channel, int linkIndex) {
        List<Integer> players = channel.getPlayer();
        return players != null && linkIndex >= 0 && linkIndex < players.size() ? players.get(linkIndex) : 0;
    }

    private static Intent extras(Intent intent, Channel channel, int linkIndex, int type) {
        return intent.putExtra("data", channel).putExtra("quality", linkIndex).putExtra("type", type);
    }
}
