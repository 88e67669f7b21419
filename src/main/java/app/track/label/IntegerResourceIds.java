/*
 * Holds a single int constant, INTEGER_A, as a public static final.
 */
package app.track.label;

public final class IntegerResourceIds {

    public static final int INTEGER_A = 2131034182;
}
