package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

/**
 * This function listens to incoming [VideoEvent.DisableRemoteMic] and shows UI element related to a
 * remote microphone desactivation.
 */
internal suspend fun disableRemoteMicEvents(activity: VideoActivity) =
    DisableRemoteMicFlow(EventBus.sharedEvents)
        .collect(DisableRemoteMicHandler(activity))
