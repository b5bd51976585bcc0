/*
 * Fires a listener when the user drags down while the list is already at its top. The start point
 * from ACTION_DOWN is compared on each move and cleared once the listener fires, so one gesture
 * fires it at most once.
 */
package com.zendevia.shopping.internal.products

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/** A list that tells once per gesture when it is pulled down past its top. */
internal class OverScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    private var overScrollListener: (() -> Unit)? = null
    private var downY: Float? = null
    /**
     * Four touch slops, e.g. 96 px on a device whose slop is 24 px.
     */
    private val distance = ViewConfiguration.get(context).scaledTouchSlop * 4

    fun setOverScrollListener(listener: () -> Unit) {
        overScrollListener = listener
    }

    fun removeOverScrollListener() {
        overScrollListener = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> downY?.let { start ->
                if (!canScrollVertically(-1) && event.y - start > distance) {
                    downY = null
                    overScrollListener?.invoke()
                }
            }
        }
        // The event always goes on to RecyclerView, so scrolling is unaffected.
        return super.onTouchEvent(event)
    }
}
