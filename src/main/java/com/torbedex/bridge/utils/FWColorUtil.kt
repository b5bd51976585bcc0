package com.torbedex.bridge.utils

import android.graphics.Color

object FWColorUtil {
    /** A color from JS: "#RRGGBB", "#RRGGBBAA" (alpha last, as in CSS) or a color name. */
    fun parseColor(color: String): Int =
        if (color.length == 9 && color.startsWith("#")) Color.parseColor("#" + color.substring(7) + color.substring(1, 7))
        else Color.parseColor(color)
}
