package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

/**
 * This function listens to incoming [VideoEvent.EnableRemoteCamera] and shows UI element related to a
 * remote camera activation.
 */
internal suspend fun enableRemoteCameraEvents(activity: VideoActivity) =
    EnableRemoteCameraFlow(EventBus.sharedEvents)
        .collect(EnableRemoteCameraHandler(activity))
