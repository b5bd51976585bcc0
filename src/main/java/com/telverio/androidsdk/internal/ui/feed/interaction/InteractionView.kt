/*
 * Abstract card view that adds only three mutable pairs for subclasses and callers to fill: a
 * nullable-coordinate float pair, a float pair and an integer pair, all starting at zero.
 */
package com.telverio.androidsdk.internal.ui.feed.interaction

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

internal abstract class InteractionView : CardView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    internal var position: Pair<Float?, Float?> = Pair(0f, 0f)
    internal var timing: Pair<Float, Float> = Pair(0f, 0f)
    internal var size: Pair<Int, Int> = Pair(0, 0)
}
