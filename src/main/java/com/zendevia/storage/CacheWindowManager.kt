package com.zendevia.storage

import com.zendevia.utility.TimeHelper

/**
 * Cached files are kept for a window of time: once it has passed, they are to be dropped and a new
 * window starts. The window's start is kept in [storage] across restarts.
 */
class CacheWindowManager(
    private val storage: KeyValueStorage,
    private val timeHelper: TimeHelper,
    private val windowMillis: Long = 7 * 24 * 60 * 60 * 1000L,
) {
    /** Whether the window has passed; if so (or none had started), a new one starts now. */
    @Synchronized
    fun startNewWindowIfPassed(): Boolean {
        val now = timeHelper.nowTimeMillis
        val start = storage.getOrNull<Long>(WINDOW_START_KEY)
        if (start != null && now - start < windowMillis) return false
        storage.setValue(WINDOW_START_KEY, now)
        return start != null
    }

    private companion object {
        const val WINDOW_START_KEY = "cache_window_start_millis"
    }
}
