package com.zendevia.datatracking.internal.session

import com.zendevia.sessionmanager.SessionManager

/**
 * The videos watched to their end in a session: how often each, and the count of distinct ones
 * ([counter], shared by the trackers), told to [onCounterChanged].
 */
internal class CounterManager(val sessionManager: SessionManager) {
    var onCounterChanged: (Int) -> Unit = NoOpCounterCallback

    /** The session counted, "" before the first ending. */
    var session = ""

    @JvmField
    val counts: MutableMap<String, Int> = mutableMapOf()

    val timestamps: MutableMap<String, Long> = mutableMapOf()

    fun getCounts(): Map<String, Int> = counts

    companion object {
        var counter = 0
    }
}
