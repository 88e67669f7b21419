/*
 * Stand-in for the obfuscated player library (ExoPlayer 2 under renamed members) that no registry
 * serves: only the members that DefaultTrackNameProvider reads.
 */
package com.google.android.exoplayer2;

/**
 * A track's format; -1 or null where a value is not known.
 */
public final class Format {
    // width
    public int 〇O = -1;
    // height
    public int 〇o〇0O〇0O = -1;
    // channel count
    public int O〇80Oo0O = -1;
    // label
    public String IL1Iii;
    // language
    public String 〇O8O00oo〇;
    // bitrate
    public int 〇Ooo = -1;
    // sample MIME type
    public String 〇o0〇o0;
    // codecs, comma separated
    public String ILil;
    // sample rate
    public int Oo = -1;
}
