/*
 * Feeds each AgentDisconnected event from the event bus to AgentDisconnectedCollector, suspending
 * until the coroutine is cancelled.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal suspend fun VideoActivity.handleAgentDisconnected() {
    AgentDisconnectedFlow(EventBus.sharedEvents)
        .collect(AgentDisconnectedCollector(this))
}
