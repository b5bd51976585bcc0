/*
 * Applies each DisableRemoteCamera event from EventBus.sharedEvents to the activity; the
 * collection keeps running until cancelled or thrown.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal suspend fun observeDisableRemoteCamera(activity: VideoActivity) {
    DisableRemoteCameraFlow(EventBus.sharedEvents)
        .collect(DisableRemoteCameraHandler<Any?>(activity))
}
