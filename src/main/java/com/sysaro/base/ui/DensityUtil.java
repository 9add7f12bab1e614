/*
 * Converts between dp and pixels using the display density, which is read from the first context
 * passed in and cached statically.
 */
package com.sysaro.base.ui;

import android.content.Context;

public class DensityUtil {
    private static float density;

    public static int dp2px(Context context, float dp) {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example 10dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + .5f);
    }

    public static int px2dp(Context context, float px) {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + .5f);
    }
}
