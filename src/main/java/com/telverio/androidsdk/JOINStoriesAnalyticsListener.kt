/*
 * Receives player and trigger analytics events, each as an event type paired with its data object.
 */
package com.telverio.androidsdk

interface JOINStoriesAnalyticsListener {
    fun onPlayerAnalyticsCallback(event: JOINStoriesPlayerEventType, data: JOINAnalyticsPlayer)

    fun onTriggerAnalyticsCallback(event: JOINStoriesTriggerEventType, data: JOINAnalyticsTrigger)
}
