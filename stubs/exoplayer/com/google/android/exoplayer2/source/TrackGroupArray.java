// Stand-in for ExoPlayer 2's TrackGroupArray: only named by listeners here.
package com.google.android.exoplayer2.source;

/**
 * Empty. ExoPlayer's holds track groups and a length.
 */
public class TrackGroupArray {
}
