// Stand-in for ExoPlayer 2's SimpleExoPlayer (no registry here serves ExoPlayer). It plays no media:
// a test or an app drives it as the media would, through setPlaybackState, setCurrentPosition,
// setDuration, setPlayingAd, setVideoFormat, setAudioFormat and fail, and it tells its listeners
// as the engine does.
package com.google.android.exoplayer2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int playbackState = Player.STATE_IDLE;
    private volatile boolean playWhenReady;
    private volatile long currentPosition;
    private volatile long duration;
    private volatile boolean playingAd;
    private volatile Format videoFormat;
    private volatile Format audioFormat;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(String source) {
        currentPosition = 0;
        setPlaybackState(Player.STATE_BUFFERING);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        stateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Reports the seek at once without changing the state, unlike ExoPlayer, which processes a
     * seek on its playback thread first.
     */
    public void seekTo(long positionMs) {
        currentPosition = positionMs;
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Gives 0 before setDuration, where ExoPlayer gives C.TIME_UNSET for an unknown duration.
     */
    public long getDuration() {
        return duration;
    }

    public boolean isPlayingAd() {
        return playingAd;
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    public Format getAudioFormat() {
        return audioFormat;
    }

    /**
     * Notifies even when the state is unchanged, unlike ExoPlayer, which reports only a change.
     */
    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        stateChanged();
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
    }

    public void setVideoFormat(Format videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setAudioFormat(Format audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void fail(ExoPlaybackException error) {
        playbackState = Player.STATE_IDLE;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void stateChanged() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
