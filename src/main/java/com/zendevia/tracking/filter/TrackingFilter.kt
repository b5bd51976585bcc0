package com.zendevia.tracking.filter

interface TrackingFilter {
    /** Whether the event of this name is to be left unsent. */
    suspend fun shouldDrop(eventName: String): Boolean
}
