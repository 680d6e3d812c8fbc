/*
 * Gathers the view ids the player looks up under short names, grouped by the layout each belongs
 * to; the class is never instantiated.
 */
package com.quarivex.hdplayer;

import dev.stm.tech.R;

/**
 * The ids of the views that the player looks up in its layouts.
 */
final class Ids {
    // top
    static final int dataUsage = R.id.hdp_data_usage;
    // error
    static final int errorText = R.id.hdp_error_text;
    // controller
    static final int trackSelection = R.id.hdp_track_selection;
    /**
     * Like every field here, this copies a constant from the generated R class. A renamed or
     * removed id in the layouts makes this file fail to compile instead of failing at run time.
     */
    static final int castContainer = R.id.hdp_cast_container;
    static final int title = R.id.hdp_title;
    static final int duration = R.id.hdp_duration;
    static final int position = R.id.hdp_position;
    static final int seekBar = R.id.hdp_seek_bar;
    static final int close = R.id.hdp_close;
    static final int fullscreen = R.id.hdp_fullscreen;
    static final int mute = R.id.hdp_mute;
    static final int tracks = R.id.hdp_tracks;
    static final int play = R.id.hdp_play;
    static final int playPause = R.id.hdp_play_pause;
    static final int forward = R.id.hdp_forward;
    static final int rewind = R.id.hdp_rewind;
    static final int fit = R.id.hdp_fit;
    static final int floatingHandle = R.id.hdp_floating_handle;
    static final int fullscreenContainer = R.id.hdp_fullscreen_container;
    // overlay
    static final int overlayText = R.id.hdp_overlay_text;
    static final int volumeOverlay = R.id.hdp_volume_overlay;
    static final int volumeProgress = R.id.hdp_volume_progress;
    static final int brightnessOverlay = R.id.hdp_brightness_overlay;
    static final int brightnessProgress = R.id.hdp_brightness_progress;

    /**
     * Private, so the class only holds constants.
     */
    private Ids() {
    }
}
