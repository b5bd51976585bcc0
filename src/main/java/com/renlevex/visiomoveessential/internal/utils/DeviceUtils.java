/*
 * Reports whether the default locale lays text out right to left; isRtl is a second name for the
 * same check.
 */
package com.renlevex.visiomoveessential.internal.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class DeviceUtils {

    public static boolean isRightToLeft() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl() {
        return isRightToLeft();
    }
}
