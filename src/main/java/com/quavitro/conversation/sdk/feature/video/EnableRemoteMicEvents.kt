package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

/**
 * This function listens to incoming [VideoEvent.EnableRemoteMic] and shows UI element related to a
 * remote microphone activation.
 */
internal suspend fun enableRemoteMicEvents(activity: VideoActivity) =
    EnableRemoteMicFlow(EventBus.sharedEvents)
        .collect(EnableRemoteMicHandler(activity))
