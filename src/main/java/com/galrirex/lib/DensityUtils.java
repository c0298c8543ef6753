/*
 * Converts density-independent pixels to pixels for the display metrics given.
 */
package com.galrirex.lib;

import android.util.DisplayMetrics;

final class DensityUtils {
    private DensityUtils() {
    }

    /** Density-independent pixels to pixels, rounded. */
    static int dpToPx(int dp, DisplayMetrics metrics) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.5 gives 15.
        return (int) (dp * metrics.density + 0.5f);
    }
}
