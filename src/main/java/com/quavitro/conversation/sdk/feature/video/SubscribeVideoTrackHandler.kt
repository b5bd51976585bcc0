/*
 * Routes SubscribeVideoTrack events from the event bus to SubscribeVideoTrackCollector for this
 * activity, suspending until cancelled.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal suspend fun VideoActivity.handleSubscribeVideoTrack() {
    SubscribeVideoTrackFlow(EventBus.sharedEvents)
        .collect(SubscribeVideoTrackCollector(this))
}
