/*
 * Updates the call screen when an agent connects; the cast throws on any other value, so only
 * filtered events should reach emit.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class AgentConnectedHandler<T : Any?>(
    private val activity: VideoActivity
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        value as VideoEvent.AgentConnected


        activity.updateVideoLayout(isRemoteVisible = true)
        activity.setRemoteVideoEnabled(false)
        activity.resetVideoState()
    }
}
