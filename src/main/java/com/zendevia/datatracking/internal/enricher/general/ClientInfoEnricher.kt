/*
 * Copies client, product, environment, feed and playback details into every BaseNabooEventRequest
 * of an event. buildClientInfo reads the providers and the event's playable on each call, so
 * layout states reflect the player at enrich time. Missing optional values become empty strings.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.request.BaseNabooEventRequest
import com.zendevia.datatracking.internal.utility.toLayoutStateName
import com.zendevia.utility.EnvironmentInfoProvider

/**
 * Enricher that add client info parameters to all [BaseNabooEventRequest].
 */
internal class ClientInfoEnricher(
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val productInfoProvider: ProductInfoProvider,
    private val embedInstanceId: String,
    private val clientId: String,
    private val feedInfoProvider: FeedResourceInfoProvider?
) : Enricher {
    override suspend fun enrich(event: TrackingEvent) {
        // Request types that are not BaseNabooEventRequest are left untouched.
        val requests = event.requests.filterIsInstance<BaseNabooEventRequest>()
        requests.forEach {
            // The map is rebuilt for each request, so the layout-state lambdas are invoked once
            // per request.
            val clientInfo = buildClientInfo(event)
            // putAll overwrites any same-named parameters already on the request.
            it.parameters.putAll(clientInfo)
        }
    }

    /**
     * When the event has no playable, autoplay is the string "null" (Kotlin's toString on a null
     * receiver), while trigger and layout fields fall back to "".
     */
    private fun buildClientInfo(event: TrackingEvent): HashMap<String, String> {
        val playable = event.playable
        // Autoplay true gives embed_grid; autoplay false or no playable gives embed_player.
        return hashMapOf(
            "app_context_type" to (if (event.playable?.autoplay == true) "embed_grid" else "embed_player"),
            "context" to (feedInfoProvider?.feedType ?: ""),
            "os_version" to environmentInfoProvider.osVersion,
            "os_name" to environmentInfoProvider.os,
            "product" to productInfoProvider.productName,
            "product_version" to productInfoProvider.productVersion,
            "app_version" to (environmentInfoProvider.hostAppVersionName ?: ""),
            "country" to environmentInfoProvider.countryCode,
            "locale" to environmentInfoProvider.language,
            "track_version" to productInfoProvider.productTrackVersion,
            "platform" to environmentInfoProvider.platform,
            "oauth_app_uid" to clientId,
            "embed_instance_id" to embedInstanceId,
            "autoplay" to playable?.autoplay.toString(),
            "play_trigger" to (playable?.playTriggerType?.value ?: ""),
            "initial_player_layout" to (playable?.initialVideoPlayerLayoutState?.invoke()?.toLayoutStateName() ?: ""),
            "player_layout" to (playable?.currentVideoPlayerLayoutState?.invoke()?.toLayoutStateName() ?: ""),
            "channel_id" to (feedInfoProvider?.channelId ?: ""),
            "playlist_id" to (feedInfoProvider?.playlistId ?: "")
        )
    }
}
