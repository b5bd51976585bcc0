/*
 * Makes the local video visible once a visitor connects; the cast throws if anything other than
 * VisitorConnected reaches emit.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class VisitorConnectedHandler<T : Any?>(
    private val activity: VideoActivity
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        value as VideoEvent.VisitorConnected

        activity.updateVideoLayout(isLocalVisible = true)
    }
}
