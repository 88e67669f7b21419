/*
 * Names the int ids that DefaultTrackNameProvider passes to Resources.getString, several of them
 * together with format arguments.
 */
package app.track.label;

public final class StringResourceIds {
    public StringResourceIds() {}

    public static final int MONO_CHANNEL_LABEL = 2131624174;
    public static final int UNUSED_LABEL_A = 2131624161;
    /**
     * Used with two arguments: the text built so far and the next item.
     */
    public static final int JOIN_SEPARATOR = 2131624172;
    public static final int UNUSED_LABEL_B = 2131624176;
    public static final int UNUSED_LABEL_C = 2131624160;
    public static final int STEREO_CHANNEL_LABEL = 2131624181;
    public static final int GENERIC_SURROUND_LABEL = 2131624182;
    public static final int SURROUND_5_1_LABEL = 2131624183;
    /**
     * Receives one float, the bitrate divided by one million.
     */
    public static final int BITRATE_LABEL = 2131624173;
    public static final int UNUSED_LABEL_D = 2131624162;
    /**
     * Receives two ints, width first and then height.
     */
    public static final int RESOLUTION_LABEL = 2131624175;
    public static final int UNUSED_LABEL_E = 2131624177;
    public static final int SURROUND_7_1_LABEL = 2131624184;
    public static final int UNKNOWN_LABEL = 2131624185;
}
