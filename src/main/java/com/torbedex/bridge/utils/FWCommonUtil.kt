/*
 * Converts dp or sp to whole pixels with the context's display metrics, rounding to the nearest
 * value; for example, 10 dp at density 2.0 gives 20 px.
 */
package com.torbedex.bridge.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

object FWCommonUtil {
    fun dpToPx(dp: Number, context: Context): Int = toPx(TypedValue.COMPLEX_UNIT_DIP, dp, context)

    fun spToPx(sp: Number, context: Context): Int = toPx(TypedValue.COMPLEX_UNIT_SP, sp, context)

    private fun toPx(unit: Int, value: Number, context: Context) =
        TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics).roundToInt()
}
