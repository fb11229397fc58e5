// Stand-in for ExoPlayer 2's PlaybackParameters: only named by listeners here.
package com.google.android.exoplayer2;

/**
 * Empty, unlike ExoPlayer's, which carries speed and pitch.
 */
public class PlaybackParameters {
}
