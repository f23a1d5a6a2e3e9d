/*
 * Converts dp to pixels for the current screen density.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * scale + 0.5f);
    }
}
