package com.quarivex.hdplayer;

import dev.stm.tech.R;

/**
 * The layers of the player view, bottom to top after the video.
 */
final class Layouts {
    static final int loading = R.layout.hdp_loading;
    static final int top = R.layout.hdp_top;
    static final int error = R.layout.hdp_error;
    static final int controller = R.layout.hdp_controller;
    static final int overlay = R.layout.hdp_overlay;

    private Layouts() {
    }
}
