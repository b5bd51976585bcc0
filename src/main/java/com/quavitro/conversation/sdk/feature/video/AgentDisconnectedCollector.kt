/*
 * Filters and handles in one step: values other than AgentDisconnected are ignored, while a
 * disconnect updates the info, remote and mic views before finishing the activity.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

// Reacts to AgentDisconnected events on the call screen.
internal class AgentDisconnectedCollector(
    private val activity: VideoActivity
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is VideoEvent.AgentDisconnected -> {
                activity.updateInfoState(hideButton = true)
                activity.updateRemoteState(true)
                activity.showRemoteMicIcon(false)

                activity.finish()
            }
        }
    }
}
