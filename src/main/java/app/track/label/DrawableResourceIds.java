/*
 * Holds twenty distinct int constants, DRAWABLE_A to DRAWABLE_T, as public static finals that can
 * be looked up by name.
 */
package app.track.label;

/**
 * Final and made up only of static members, so it serves purely as a namespace; the order of the
 * letters does not follow the numeric order of the values.
 */
public final class DrawableResourceIds {
    public static final int DRAWABLE_A     = 2131230917;
    public static final int DRAWABLE_B   = 2131230913;
    public static final int DRAWABLE_C     = 2131230915;
    public static final int DRAWABLE_D     = 2131230919;
    public static final int DRAWABLE_E     = 2131230912;
    public static final int DRAWABLE_F = 2131230927;
    public static final int DRAWABLE_G     = 2131230921;
    public static final int DRAWABLE_H = 2131230931;
    public static final int DRAWABLE_I = 2131230928;
    public static final int DRAWABLE_J    = 2131230922;
    public static final int DRAWABLE_K    = 2131230930;
    public static final int DRAWABLE_L = 2131230929;
    public static final int DRAWABLE_M = 2131230926;
    public static final int DRAWABLE_N  = 2131230923;
    public static final int DRAWABLE_O   = 2131230916;
    public static final int DRAWABLE_P  = 2131230914;
    public static final int DRAWABLE_Q  = 2131230918;
    public static final int DRAWABLE_R   = 2131230920;
    public static final int DRAWABLE_S   = 2131230924;
    public static final int DRAWABLE_T   = 2131230925;
}
