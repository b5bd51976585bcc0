package com.quavitro.conversation.sdk.feature.chatbox.attachment

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import kotlinx.coroutines.flow.FlowCollector

/** Collect an [ChatboxActivity.DismissChatboxEvent] to dismiss the [ImageAttachmentViewerActivity].
 *
 * @property activity the activity to dismiss.
 */
internal class ImageAttachmentViewerDismissCollector(private val activity: ImageAttachmentViewerActivity) :
    FlowCollector<ChatboxActivity.DismissChatboxEvent> {
    /**
     * The event's contents are ignored: each dismiss event, including repeats, calls close again.
     */
    override suspend fun emit(value: ChatboxActivity.DismissChatboxEvent) {
        ImageAttachmentViewerActivity.close(activity)
    }
}
