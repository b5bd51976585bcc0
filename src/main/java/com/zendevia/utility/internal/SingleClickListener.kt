package com.zendevia.utility.internal

import android.view.View

/**
 * A class that disables click events for
 * a certain time when the [View.OnClickListener.onClick]
 * method is invoked and prevents subsequent
 * calls to the go through.
 */
abstract class SingleClickListener(private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS) : View.OnClickListener {
    /**
     * The enabled flag lives in the companion object, so one click blocks every
     * SingleClickListener until the interval passes.
     */
    override fun onClick(view: View) {
        if (enabled) {
            enabled = false
            // Re-enabling is scheduled before the handler runs, so a throwing handler cannot leave
            // clicks disabled.
            view.postDelayed(ENABLE_AGAIN, intervalMillis)
            onSingleClick(view)
        }
    }

    abstract fun onSingleClick(view: View)

    companion object {
        private const val DEFAULT_INTERVAL_MILLIS = 700L

        @JvmStatic
        var enabled = true
        private val ENABLE_AGAIN = Runnable { resetEnabled() }

        private fun resetEnabled() {
            enabled = true
        }
    }
}
