package com.quarivex.hdplayer.player;

/**
 * What a StreamPlayer tells its owner.
 */
public interface PlayerListener {
    void onError(StreamPlayer player, Exception error);

    /** The stream plays: it is loaded and sound comes out. */
    void onPlaybackStarted(StreamPlayer player);

    /** The stream came to its end. */
    void onPlaybackEnded(StreamPlayer player);
}
