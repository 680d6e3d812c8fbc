package com.quarivex.hdplayer;

import dev.stm.tech.R;

/**
 * The player's string resources.
 */
final class Strings {
    /** Hours, minutes, seconds. */
    static final int timeFormat = R.string.hdp_time_format;
    /** An amount and a unit letter (K, M, G …). */
    static final int dataSizeFormat = R.string.hdp_data_size_format;
    static final int auto = R.string.hdp_auto;
    static final int video = R.string.hdp_video;
    static final int audio = R.string.hdp_audio;
    static final int error = R.string.hdp_error;

    private Strings() {
    }
}
