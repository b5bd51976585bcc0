/*
 * Adjusts Markwon's default table theme for this context: borders and header rows get a
 * translucent version of the incoming paint color, body rows stay transparent, and border width
 * and padding are fixed dp sizes.
 */
package com.quavitro.conversation.ui.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.utils.ColorUtils
import io.noties.markwon.utils.Dip

class ConvUiTableTheme(private val context: Context) : TableTheme(TableTheme.buildWithDefaults(context)) {

    override fun applyTableBorderStyle(paint: Paint) {
        // applyAlpha keeps the paint's RGB and sets its alpha to 22 of 255, so borders stay faint
        // next to headers at 75.
        paint.color = ColorUtils.applyAlpha(paint.color, 22)
        paint.style = Paint.Style.FILL
    }

    override fun applyTableEvenRowStyle(paint: Paint) {
        paint.color = Color.TRANSPARENT
        paint.style = Paint.Style.FILL
    }

    override fun applyTableHeaderRowStyle(paint: Paint) {
        paint.color = ColorUtils.applyAlpha(paint.color, 75)
        paint.style = Paint.Style.FILL
    }

    override fun applyTableOddRowStyle(paint: Paint) {
        paint.color = Color.TRANSPARENT
        paint.style = Paint.Style.FILL
    }

    override fun tableBorderWidth(paint: Paint): Int {
        // Converts 2 dp to pixels for this context's density; at density 3 that gives 6 px.
        return Dip.create(context).toPx(2)
    }

    override fun tableCellPadding(): Int {
        return Dip.create(context).toPx(4)
    }

    private companion object
}
