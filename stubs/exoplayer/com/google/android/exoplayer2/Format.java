// Stand-in for ExoPlayer 2's Format: the size and bitrate of a played track.
package com.google.android.exoplayer2;

/**
 * ExoPlayer's Format has many more fields and marks unknown values with NO_VALUE (-1).
 */
public class Format {
    public final int width;
    public final int height;
    public final int bitrate;

    public Format(int width, int height, int bitrate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
