package com.quavitro.conversation.sdk.feature.chatbox.attachment

import com.quavitro.conversation.sdk.utility.EventBus

/** Observes an [ChatboxActivity.DismissChatboxEvent] to dismiss the [ImageAttachmentViewerActivity].
 *
 * If an [ChatboxActivity.DismissChatboxEvent] has been emitted, the [ImageAttachmentViewerActivity] should be closed.
 *
 * @property activity the activity to dismiss.
 */
internal class DismissChatboxEventObserver(private val activity: ImageAttachmentViewerActivity) {

    /** Observes any [ChatboxActivity.DismissChatboxEvent] shared event in the [EventBus]. */
    internal suspend fun observe() {
        // Suspends as long as the caller's coroutine runs, since the bus never completes; it must
        // run in a scope cancelled with the activity.
        DismissChatboxEventFlow(EventBus.sharedEvents)
            .collect(ImageAttachmentViewerDismissCollector(activity))
    }
}
