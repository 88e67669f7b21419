/*
 * Stand-in for the obfuscated player library (ExoPlayer 2 under renamed members) that no registry
 * serves: only the members that DefaultTrackNameProvider reads.
 */
package Oo8;

import android.os.Build;

/**
 * Device facts.
 */
public final class u30078u3007u300700_2 {
    // the SDK level
    public static final int O8〇oO8〇o8 = Build.VERSION.SDK_INT;
}
