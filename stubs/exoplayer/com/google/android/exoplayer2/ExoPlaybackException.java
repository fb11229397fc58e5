// Stand-in for ExoPlayer 2's ExoPlaybackException: an error the engine reports to its listeners.
package com.google.android.exoplayer2;

/**
 * ExoPlayer's own exception also has a type and is built by factory methods.
 */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
