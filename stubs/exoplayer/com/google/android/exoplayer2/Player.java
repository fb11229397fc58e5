// Stand-in for ExoPlayer 2's Player (no registry here serves ExoPlayer): the states and the
// listener methods that this library uses.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * ExoPlayer's EventListener declares more callbacks than these.
     */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onSeekProcessed();
    }
}
