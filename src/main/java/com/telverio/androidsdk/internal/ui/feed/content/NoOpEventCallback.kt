package com.telverio.androidsdk.internal.ui.feed.content

/**
 * Event callback that ignores every event.
 */
internal object NoOpEventCallback : (String, String?) -> Unit {
    /**
     * Drops every event; has the same signature as FeedEventSender, so either can be passed.
     */
    override fun invoke(eventName: String, eventStormId: String?) {}
}
