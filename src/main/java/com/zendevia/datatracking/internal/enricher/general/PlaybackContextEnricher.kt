/*
 * Builds one map of playback context per event and passes it to every EngagementRequest through
 * putProperties. Embed, presentation and feed values are always included, with empty strings when
 * there is no feed provider. Video-specific fields and the play count from CounterManager are
 * added only for a PlaybackEvent that has a playable.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.request.EngagementRequest
import com.zendevia.datatracking.internal.session.CounterManager

/**
 * Enricher that add playback context data parameters to all [EngagementRequest].
 */
internal class PlaybackContextEnricher(
    private val counterManager: CounterManager,
    private val presentation: Presentation,
    private val feedInfoProvider: FeedResourceInfoProvider?,
    private val embedInstanceId: String
) : Enricher {
    override suspend fun enrich(event: TrackingEvent) {
        val trackingParams = hashMapOf<String, String>()
        trackingParams["embed_instance_id"] = embedInstanceId
        // The key is omitted entirely when the event has no play id.
        event.playId?.let { trackingParams["video_play_id"] = it }
        trackingParams["app_context_type"] =
            if (event.playable?.autoplay == true) GRID_CONTEXT_TYPE else PLAYER_CONTEXT_TYPE
        trackingParams["presentation"] = presentation.key
        trackingParams["context"] = feedInfoProvider?.feedType ?: ""
        trackingParams["_channel_id"] = feedInfoProvider?.channelId ?: ""
        trackingParams["_playlist_id"] = feedInfoProvider?.playlistId ?: ""

        if (event is TrackingEvent.PlaybackEvent) {
            event.playable?.let { playable ->
                trackingParams["_video_id"] = playable.id
                trackingParams["variant"] = playable.variant
                // Counts are keyed by video id; a video with no entry reports "0".
                trackingParams["count"] = (counterManager.getCounts()[playable.id] ?: 0).toString()
                trackingParams["autoplay"] = playable.autoplay.toString()
                // Uses the trigger type's toString(), whereas ClientInfoEnricher sends its value
                // field.
                trackingParams["play_trigger"] = playable.playTriggerType.toString()
            }
        }

        // Every engagement request in the event receives the same map.
        event.requests.forEach {
            if (it is EngagementRequest) it.putProperties(trackingParams)
        }
    }

    private companion object {
        private const val GRID_CONTEXT_TYPE = "embed_grid"
        private const val PLAYER_CONTEXT_TYPE = "embed_player"
    }
}
