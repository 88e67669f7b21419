/*
 * Groups three distinct int constants as public static finals in one final class.
 */
package app.track.label;

public final class ColorResourceIds {
    public static final int COLOR_PRIMARY  = 2131361839;
    public static final int COLOR_BACKGROUND   = 2131361837;
    public static final int COLOR_TEXT  = 2131361840;
}
