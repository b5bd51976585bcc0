/*
 * Routes UnsubscribeVideoTrack events from the event bus to UnsubscribeVideoTrackCollector for
 * this activity, suspending until cancelled.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.utility.EventBus

internal suspend fun VideoActivity.handleUnsubscribeVideoTrack() {
    UnsubscribeVideoTrackFlow(EventBus.sharedEvents)
        .collect(UnsubscribeVideoTrackCollector(this))
}
