/*
 * Converts dp to whole pixels by screen density, rounding by adding 0.5 before the cast.
 */
package com.calratro.iot.filter.util;

import android.content.Context;

public class DpUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
