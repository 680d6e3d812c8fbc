/*
 * Wraps one ExoPlayer that exists only between play and stop. Each play stops any earlier player
 * and builds a fresh one. The instance listens to its own player and forwards three events to the
 * owner: the first ready state after each play, the end of the stream, and errors.
 */
package com.quarivex.hdplayer.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

/**
 * Plays one audio stream (the radio): an ExoPlayer with an audio renderer only, music audio
 * attributes and audio focus. The player is made by play and released by stop.
 */
public class StreamPlayer implements Player.EventListener {
    /**
     * The application context is kept, so the player holds on to no activity.
     */
    private final Context context;
    @Nullable
    private PlayerListener listener;
    @Nullable
    private SimpleExoPlayer player;
    /**
     * Set at the first ready state after play and cleared by stop, so a return to ready after
     * rebuffering does not report a second start.
     */
    private boolean started;

    public StreamPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(@Nullable PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Plays uri, sending userAgent (the app's default when empty) and headers with every request.
     * A stream already playing is stopped first.
     */
    public void play(Uri uri, @Nullable String userAgent, Map<String, String> headers) {
        // Releases the previous player first, so its events stop reaching this listener and the
        // started flag resets.
        stop();
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent(TextUtils.isEmpty(userAgent) ? Util.getUserAgent(context, "HDPlayer") : userAgent)
                .setAllowCrossProtocolRedirects(true);
        http.setDefaultRequestProperties(headers);
        // The renderer factory returns a single audio renderer, so any video in the stream is not
        // rendered.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context,
                (handler, videoListener, audioListener, textOutput, metadataOutput) -> new Renderer[]{
                        new MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT, handler, audioListener)})
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context, http)))
                .build();
        // The true argument has the player request audio focus and react when it is lost.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build(), true);
        // Playback pauses when audio is about to become noisy, such as when headphones are
        // unplugged; the network wake mode keeps the CPU and Wi-Fi awake while playing.
        player.setHandleAudioBecomingNoisy(true);
        player.setWakeMode(C.WAKE_MODE_NETWORK);
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.setPlayWhenReady(true);
        player.prepare();
        // The field is set only after setup, so the player is stored once it has already been
        // prepared.
        this.player = player;
    }

    /** True from play until stop, an error or the end, buffering included. */
    public boolean isPlaying() {
        // Counts buffering as playing. After an error or at the end the state is idle or ended, so
        // this returns false, even though the player is not released until stop.
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    public void stop() {
        if (player != null) {
            // The listener is removed before release, so the released player sends no more events
            // here.
            player.removeListener(this);
            player.release();
            player = null;
        }
        started = false;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Only the first ready state after each play is reported; the ended state is reported
        // every time it is reached.
        if (state == Player.STATE_READY && !started) {
            started = true;
            if (listener != null) {
                listener.onPlaybackStarted(this);
            }
        } else if (state == Player.STATE_ENDED && listener != null) {
            listener.onPlaybackEnded(this);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The player is not released here; it stays allocated until stop or the next play.
        if (listener != null) {
            listener.onError(this, error);
        }
    }
}
