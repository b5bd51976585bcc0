package com.telverio.reactnativesdk.helpers

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Re-runs the RecyclerView layout on the main thread when a layout is requested,
 * coalescing repeated requests into a single pass.
 */
internal class ReactNativeRecyclerViewHelper(
    private val recyclerView: RecyclerView,
) {
    private var didRequestLayoutAgain = false
    private var requestLayoutJob: Job? = null
    private var scrollToTop = false

    /**
     * Requests made before the launched pass starts are dropped. The flag is cleared as the pass
     * begins, so a request arriving during or after it schedules another.
     */
    fun onRequestLayout(onLayout: () -> Unit) {
        if (didRequestLayoutAgain) {
            return
        }
        didRequestLayoutAgain = true
        requestLayoutJob?.cancel()
        requestLayoutJob = CoroutineScope(Dispatchers.Main).launch {
            didRequestLayoutAgain = false
            // layout and onLayout()
            recyclerView.layout(
                recyclerView.left,
                recyclerView.top,
                recyclerView.right,
                recyclerView.bottom
            )
            onLayout()
            // scroll back to the top if requested
            if (scrollToTop) {
                scrollToTop = false
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * A job cancelled on detach never clears the flag. Without the reset below, later requests
     * would be ignored for good.
     */
    fun onAttachedToWindow() {
        // Allow the next layout request
        didRequestLayoutAgain = false
        recyclerView.requestLayout()
    }

    fun onDetachedFromWindow() {
        requestLayoutJob?.cancel()
    }

    fun setupGridView() {
        recyclerView.clipToOutline = true
        recyclerView.isNestedScrollingEnabled = false
    }
}
