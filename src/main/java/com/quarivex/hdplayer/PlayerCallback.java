package com.quarivex.hdplayer;

/**
 * What HDPlayerView tells its host (the full-screen HDPlayer or the floating HDPlayerService).
 * Events that a host may ignore have empty defaults.
 */
public interface PlayerCallback {
    default void onPreparing(HDPlayerView view) {
    }

    default void onPrepared(HDPlayerView view) {
    }

    void onError(HDPlayerView view, Exception error);

    /** A vertical swipe on the brightness side: an offset from the level at the gesture's start. */
    void onBrightnessChange(float offset);

    void onFullscreenChanged(boolean fullscreen);

    void onCloseRequested();

    /** The error text was tapped. */
    void onRetry(HDPlayerView view);

    void onDoubleTap();

    /** The floating handle was touched. */
    default void onDragStart() {
    }

    /** The floating handle moved by (dx, dy) pixels from where it was touched. */
    default void onDrag(int dx, int dy) {
    }

    void onPlaybackStarted(HDPlayerView view);

    void onPlaybackPaused(HDPlayerView view);

    default void onPlaybackEnded(HDPlayerView view) {
    }

    default void onBuffering(HDPlayerView view) {
    }

    default void onVolumeChanged(int volume, int maxVolume) {
    }

    default void onMinimize() {
    }
}
