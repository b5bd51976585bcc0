package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

class AgentDisconnectedCollector(private val activity: VideoActivity) :
    FlowCollector<VideoEvent.AgentDisconnected> {
    override suspend fun emit(value: VideoEvent.AgentDisconnected) {
        activity.updateInfoState(hideButton = true)
        activity.updateRemoteState(true)
        activity.showRemoteMicIcon(false)

        // UI state is updated first, then the activity finishes on each disconnect event.
        activity.finish()
    }
}
