/*
 * Stand-in for the obfuscated player library (ExoPlayer 2 under renamed members) that no registry
 * serves: only the members that DefaultTrackNameProvider reads.
 */
package Oo8;

/**
 * Assertions.
 */
public final class O8u3007oO8u3007o8_2 {

    /**
     * checkNotNull: returns the reference, throwing for null.
     */
    public static <T> T 〇O8(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
