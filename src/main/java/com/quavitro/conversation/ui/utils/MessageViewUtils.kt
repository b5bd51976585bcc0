/*
 * Builds message-bubble backgrounds and image corner shapes for a conversation list, and formats
 * message timestamps. Both View extensions go through createBubbleDrawable, which asks
 * computeRadius for four corner sizes and writes them into a GradientDrawable. applyShapeRadii
 * feeds the same computeRadius result to a ShapeableImageView, so images get the same corners as
 * the bubbles. Corner sizes are either a small or a large radius dimension resource, chosen by
 * alignment, the place in a group (verticalPosition), an optional outer position and
 * isFirstOfThread. formatTimestamp stands apart and prefixes a time with a bold day label.
 */
package com.quavitro.conversation.ui.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.quavitro.conversation.sdk.R
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Gives the view one bubble drawable per state: pressed, selected and activated all show the
 * pressedColor bubble, and the empty state set is the fallback. StateListDrawable takes the first
 * entry whose states match, so the default must be added last. Position and isFirstOfThread are
 * not passed, so both bubbles come from computeRadius with a null position and no zeroed corners.
 */
internal fun View.applyStateBackground(
    normalColor: Int,
    pressedColor: Int,
    strokeColor: Int?,
    alignment: Alignment,
    verticalPosition: Position
) {
    val normal = createBubbleDrawable(
        this,
        normalColor,
        strokeColor,
        alignment,
        verticalPosition
    )
    val pressed = createBubbleDrawable(
        this,
        pressedColor,
        strokeColor,
        alignment,
        verticalPosition
    )

    val drawable = StateListDrawable()
    drawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
    drawable.addState(intArrayOf(android.R.attr.state_selected), pressed)
    drawable.addState(intArrayOf(android.R.attr.state_activated), pressed)
    drawable.addState(IntArray(0), normal) // default

    background = drawable
}

/**
 * Sets a single stateless bubble drawable; a null color leaves the fill unset and a null
 * strokeColor draws no border.
 */
internal fun View.setBubbleBackground(
    color: Int?,
    strokeColor: Int?,
    alignment: Alignment,
    verticalPosition: Position,
    /**
     * Rounded corners will be computed to match position in a thread.
     *
     * e.g position start + vertical position END has normally top corner rounded,
     * but if position END has one of its corner rounded, it will make corner angular to not cross
     */
    position: Position? = null,
    isFirstOfThread: Boolean = false
) {
    background = createBubbleDrawable(
        this,
        color,
        strokeColor,
        alignment,
        verticalPosition,
        position,
        isFirstOfThread
    )
}

private fun createBubbleDrawable(
    view: View,
    color: Int?,
    strokeColor: Int?,
    alignment: Alignment,
    verticalPosition: Position,
    /**
     * Rounded corners will be computed to match position in a thread.
     *
     * e.g position start + vertical position END has normally top corner rounded,
     * but if position END has one of its corner rounded, it will make corner angular to not cross
     */
    position: Position? = null,
    isFirstOfThread: Boolean = false
) = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE

    // Stroke width comes from the common stroke dimension, so every bordered bubble shares one
    // border width.
    strokeColor?.let { setStroke(view.context.resources.getDimensionPixelSize(R.dimen.quavitro_convui_common_stroke_width), it) }
    color?.let { setColor(it) }

    // cornerRadii takes eight values, an x/y pair per corner in the order top-left, top-right,
    // bottom-right, bottom-left, which is why bottomRight comes before bottomLeft. When
    // isFirstOfThread is true both bottom pairs are 0 here, matching the zeros computeRadius
    // already returns.
    val radius = computeRadius(view.context, alignment, verticalPosition, position, isFirstOfThread)
    (mutate() as GradientDrawable).cornerRadii = floatArrayOf(
        radius.topLeft.toFloat(), radius.topLeft.toFloat(),
        radius.topRight.toFloat(), radius.topRight.toFloat(),
        if (isFirstOfThread) 0f else radius.bottomRight.toFloat(), if (isFirstOfThread) 0f else radius.bottomRight.toFloat(),
        if (isFirstOfThread) 0f else radius.bottomLeft.toFloat(), if (!isFirstOfThread) radius.bottomLeft.toFloat() else 0f
    )
}

/**
 * Starts from a table chosen by alignment and verticalPosition. If position is given, it merges
 * that table with a second one, and a corner becomes small when either table marks it small.
 */
internal fun computeRadius(context: Context, alignment: Alignment, verticalPosition: Position, position: Position?, isFirstOfThread: Boolean): Radius {
    val smallRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_convui_message_bubble_small_radius)
    val largeRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_convui_message_bubble_large_radius)
    // In both alignments ALONE is fully large, START and END make one corner small and MIDDLE
    // makes two small, so stacked bubbles get tighter corners where they meet. LEFT and RIGHT pick
    // mirrored corners.
    var radius = when (alignment) {
        Alignment.LEFT -> {
            val bigRadius = largeRadius
            val smallRadius = smallRadius
            when (verticalPosition) {
                Position.ALONE -> Radius(bigRadius, bigRadius, bigRadius, bigRadius)
                Position.START -> Radius(bigRadius, bigRadius, smallRadius, bigRadius)
                Position.MIDDLE -> Radius(smallRadius, bigRadius, smallRadius, bigRadius)
                Position.END -> Radius(smallRadius, bigRadius, bigRadius, bigRadius)
            }
        }
        Alignment.RIGHT -> {
            val bigRadius = largeRadius
            val smallRadius = smallRadius
            when (verticalPosition) {
                Position.ALONE -> Radius(bigRadius, bigRadius, bigRadius, bigRadius)
                Position.START -> Radius(bigRadius, bigRadius, bigRadius, smallRadius)
                Position.MIDDLE -> Radius(bigRadius, smallRadius, bigRadius, smallRadius)
                Position.END -> Radius(bigRadius, smallRadius, bigRadius, bigRadius)
            }
        }
    }

    // Worked merge: with position MIDDLE every corner of positionRadius is small, so the result is
    // all small whatever the alignment. With ALONE nothing is small, so the alignment table is
    // kept as it is. isFirstOfThread then sets both bottom corners to 0.
    position?.let {
        val smallRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_convui_message_bubble_small_radius)
        val largeRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_convui_message_bubble_large_radius)
        var positionRadius = when (position) {
            Position.ALONE -> Radius(largeRadius, largeRadius, largeRadius, largeRadius)
            Position.START -> Radius(largeRadius, smallRadius, largeRadius, smallRadius)
            Position.MIDDLE -> Radius(smallRadius, smallRadius, smallRadius, smallRadius)
            Position.END -> Radius(smallRadius, largeRadius, smallRadius, largeRadius)
        }
        val mergedTopLeft = if (positionRadius.topLeft == smallRadius || radius.topLeft == smallRadius) smallRadius else largeRadius
        val mergedTopRight = if (positionRadius.topRight == smallRadius || radius.topRight == smallRadius) smallRadius else largeRadius
        val mergedBottomLeft = if (positionRadius.bottomLeft == smallRadius || radius.bottomLeft == smallRadius) smallRadius else largeRadius
        val mergedBottomRight = if (positionRadius.bottomRight == smallRadius || radius.bottomRight == smallRadius) smallRadius else largeRadius
        radius = Radius(
            mergedTopLeft,
            mergedTopRight,
            if (isFirstOfThread) 0 else mergedBottomLeft,
            if (isFirstOfThread) 0 else mergedBottomRight
        )
    } ?: run {
        radius = Radius(
            radius.topLeft,
            radius.topRight,
            if (isFirstOfThread) 0 else radius.bottomLeft,
            if (isFirstOfThread) 0 else radius.bottomRight
        )
    }
    return radius
}

/**
 * Sets the same corners as the bubble drawable as rounded corners on the image shape and keeps the
 * rest of its current shapeAppearanceModel.
 */
internal fun ShapeableImageView.applyShapeRadii(alignment: Alignment, verticalPosition: Position, position: Position?, isFirstOfThread: Boolean) {
    val radius = computeRadius(context, alignment, verticalPosition, position, isFirstOfThread)
    shapeAppearanceModel = shapeAppearanceModel
        .toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, radius.topLeft.toFloat())
        .setTopRightCorner(CornerFamily.ROUNDED, radius.topRight.toFloat())
        .setBottomLeftCorner(CornerFamily.ROUNDED, radius.bottomLeft.toFloat())
        .setBottomRightCorner(CornerFamily.ROUNDED, radius.bottomRight.toFloat())
        .build()
}

/**
 * Both the extension and the two-argument function below would compile to a static method taking a
 * Context and a Date, so the JvmName keeps their JVM signatures apart.
 */
@JvmName("formatTimestampFor")
internal fun Context.formatTimestamp(date: Date): SpannableString = formatTimestamp(this, date)

/**
 * Builds "day time" with the day part in bold, formatted for the default locale and time zone.
 */
internal fun formatTimestamp(context: Context, date: Date): SpannableString {
    val time = DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_TIME)

    // Today gets the relative span string. Otherwise a Calendar set one day back is compared with
    // the date by year, month and day, and any date not on that calendar day gets an absolute
    // date. Only yesterday reaches else and gets a relative string, so future dates also get the
    // absolute form.
    val day: String = when {
        DateUtils.isToday(date.time) -> DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString()
        Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.run {
            val dateCal = Calendar.getInstance().also {
                it.timeInMillis = date.time
            }

            get(Calendar.YEAR) != dateCal.get(Calendar.YEAR) ||
                get(Calendar.MONTH) != dateCal.get(Calendar.MONTH) ||
                get(Calendar.DAY_OF_MONTH) != dateCal.get(Calendar.DAY_OF_MONTH)
        } -> DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE)
        else -> DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString()
    }

    val text = String.format(Locale.getDefault(), "%s %s", day, time)
    // The bold span runs from 0 to day.length because the format puts the day first.
    return SpannableString(text).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, day.length, 0)
    }
}
