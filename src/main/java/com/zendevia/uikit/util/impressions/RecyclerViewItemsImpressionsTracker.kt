/*
 * Finds list items that stay visible long enough and hands their adapter positions to a callback.
 * Every scroll or layout of the list re-reads the visible positions and restarts one main-thread
 * timer, so the check runs only after the list has stayed still for the whole duration; it then
 * reports the positions visible both when the timer was set and when it fires. The init method
 * attaches the listeners and takes the first snapshot; destroy detaches them and cancels a pending
 * check.
 */
package com.zendevia.uikit.util.impressions

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the positions of a list's items that stay at least [visibilityPercentage] percent visible for
 * [durationMillis], checked each time the list is laid out or scrolled.
 */
class RecyclerViewItemsImpressionsTracker(
    private val visibilityPercentage: Int,
    private val durationMillis: Long,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var recyclerView: RecyclerView? = null
    /**
     * Positions already passed to the callback; grown on every check, consulted only when onlyOnce
     * is set, and not cleared by destroy.
     */
    private val reported = mutableSetOf<Int>()
    private var onlyOnce = false
    private var trackImpressions: (Set<Int>) -> Unit = {}
    private val check = Runnable { checkVisible() }
    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = schedule()
    }
    private val layoutListener = android.view.View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> schedule() }
    private var candidates = emptySet<Int>()

    /** Starts tracking; with [scheduleOnlyImpressions] an item is reported only once. */
    fun initWithOutSchedule(recyclerView: RecyclerView, scheduleOnlyImpressions: Boolean, trackImpressions: (Set<Int>) -> Unit) {
        this.recyclerView = recyclerView
        this.trackImpressions = trackImpressions
        onlyOnce = scheduleOnlyImpressions
        recyclerView.addOnScrollListener(listener)
        recyclerView.addOnLayoutChangeListener(layoutListener)
        schedule()
    }

    fun destroy() {
        handler.removeCallbacks(check)
        recyclerView?.removeOnScrollListener(listener)
        recyclerView?.removeOnLayoutChangeListener(layoutListener)
        recyclerView = null
    }

    private fun schedule() {
        // Because each call restarts the timer, a list that keeps scrolling without a pause never
        // reports; an empty snapshot posts nothing.
        candidates = visiblePositions()
        handler.removeCallbacks(check)
        if (candidates.isNotEmpty()) handler.postDelayed(check, durationMillis)
    }

    private fun checkVisible() {
        // Without onlyOnce, an item still on screen is reported again after each later pause.
        val positions = visiblePositions().intersect(candidates).filterNot { onlyOnce && it in reported }.toSet()
        reported += positions
        if (positions.isNotEmpty()) trackImpressions(positions)
    }

    private fun visiblePositions(): Set<Int> {
        val list = recyclerView ?: return emptySet()
        val rect = Rect()
        // Worked case: a 200 px child at 50 percent counts once 100 px show, as 100 * 100 >= 200 *
        // 50; a zero-height child never counts, and children with no adapter position
        // (NO_POSITION) are dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { child ->
            child.height > 0 && child.getLocalVisibleRect(rect) && rect.height() * 100 >= child.height * visibilityPercentage
        }.map { list.getChildAdapterPosition(it) }.filter { it != RecyclerView.NO_POSITION }.toSet()
    }
}
