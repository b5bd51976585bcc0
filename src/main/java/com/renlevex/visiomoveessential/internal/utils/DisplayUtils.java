/*
 * Converts dp to pixels by screen density, rounded; at density 2.5, 3 dp gives 8 px.
 */
package com.renlevex.visiomoveessential.internal.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
