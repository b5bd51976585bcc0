/*
 * Applies each AgentConnected event from EventBus.sharedEvents to the activity; collecting a
 * shared flow never completes normally.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal suspend fun observeAgentConnected(activity: VideoActivity) {
    AgentConnectedFlow(EventBus.sharedEvents)
        .collect(AgentConnectedHandler<Any?>(activity))
}
