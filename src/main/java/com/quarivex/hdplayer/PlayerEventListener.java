package com.quarivex.hdplayer;

/**
 * The gestures that GestureListener reports to HDPlayerView.
 */
public interface PlayerEventListener {
    void onSingleTap();

    void onDoubleTap();

    /**
     * A vertical swipe: the distance moved up since the finger went down, as a fraction of the
     * screen height (negative when moving down), and the side it started on (1 the left half,
     * 2 the right half).
     */
    void onVerticalScroll(float fraction, int screenSide);

    /** A horizontal swipe step, forward when moving right. */
    void onHorizontalScroll(boolean forward);
}
