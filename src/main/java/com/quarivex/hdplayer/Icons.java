/*
 * Gives the player's drawable resource ids short names; the private constructor keeps the class
 * from being instantiated.
 */
package com.quarivex.hdplayer;

import dev.stm.tech.R;

/**
 * The player's drawables.
 */
final class Icons {
    /**
     * Each field copies a constant of the R class that the build generates, so its value is
     * whatever aapt assigned in that build.
     */
    static final int playIcon = R.drawable.hdp_play;
    static final int pauseIcon = R.drawable.hdp_pause;
    static final int playSmallIcon = R.drawable.hdp_play_small;
    static final int pauseSmallIcon = R.drawable.hdp_pause_small;
    static final int muteIcon = R.drawable.hdp_mute;
    static final int unmuteIcon = R.drawable.hdp_unmute;
    static final int exitFullscreenIcon = R.drawable.hdp_exit_fullscreen;
    static final int fullscreenIcon = R.drawable.hdp_fullscreen;
    static final int closeIcon = R.drawable.hdp_close;
    static final int fitIcon = R.drawable.hdp_fit;
    static final int forwardIcon = R.drawable.hdp_forward;
    static final int rewindIcon = R.drawable.hdp_rewind;
    static final int trackIcon = R.drawable.hdp_track;
    static final int checkIcon = R.drawable.hdp_check;
    /** Rows of the track panel: a focused or pressed row stands out. */
    static final int itemBackground = R.drawable.hdp_item_background;
    static final int panelBackground = R.drawable.hdp_panel_background;

    private Icons() {
    }
}
