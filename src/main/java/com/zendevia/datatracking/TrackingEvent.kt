package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.addRequest
import com.zendevia.datatracking.internal.request.BaseNabooEventRequest
import com.zendevia.datatracking.internal.request.EngagementRequest
import com.zendevia.datatracking.internal.request.EventRequest
import com.zendevia.datatracking.internal.request.VastPixelRequest
import com.zendevia.player.common.Playable
import kotlinx.coroutines.sync.Mutex

/**
 * An event to track. Its requests are made when it is tracked: its own pixels (and posts), then a
 * pixel for each URL the playable's VAST configuration gives for the event.
 */
sealed class TrackingEvent {
    internal val requests: MutableList<EventRequest> = mutableListOf()

    /** Held while a tracker makes, enriches and sends its requests. */
    internal val lock = Mutex()

    open val playable: Playable? get() = null

    open val playId: String? get() = null

    /** A repeatable event is sent each time; another only once for its [uniqueId]. */
    open val isRepeatable: Boolean get() = true

    open val uniqueId: String get() = javaClass.name + ":" + playable?.id.orEmpty()

    /** The VAST tracking event it is, if any. */
    internal open val vastEvent: String? get() = null

    fun initialize(vast: VastModel?) {
        requests.clear()
        addRequests()
        val name = vastEvent ?: return
        vast?.trackingUrls(name)?.forEach { requests += VastPixelRequest(name, it) }
    }

    internal abstract fun addRequests()

    sealed class PlaybackEvent : TrackingEvent() {
        class OnPlaybackProgress(override val playable: Playable) : PlaybackEvent() {
            override val vastEvent get() = "progress"
            override fun addRequests() = addRequest("video_progress")
        }

        /** A video played to its end: counted, and posted as watched. */
        class PlaybackEnded(override val playable: Playable) : PlaybackEvent() {
            override val vastEvent get() = "complete"
            override fun addRequests() {
                addRequest("video_complete")
                requests += BaseNabooEventRequest("video_watched")
            }
        }

        /** The number of videos watched to their end in the session reached [count]. */
        class OnWatchedVideoCounterChanged(val count: Int) : PlaybackEvent() {
            override val isRepeatable get() = false
            override val uniqueId get() = super.uniqueId + count
            override fun addRequests() = addRequest("watched_videos_count") { (it as EngagementRequest).putProperty("count", count) }
        }
    }

    sealed class VisitorEvent : TrackingEvent() {
        object SessionCreated : VisitorEvent() {
            override fun addRequests() = addRequest("session_start")
        }

        object SessionPaused : VisitorEvent() {
            override fun addRequests() = addRequest("session_pause")
        }

        object SessionResumed : VisitorEvent() {
            override fun addRequests() = addRequest("session_resume")
        }

        class TrackPurchaseEvent(
            val productName: String,
            val productPrice: Double?,
            val currency: String,
            val productId: String,
            val productData: Map<String, Any>?,
        ) : VisitorEvent() {
            override fun addRequests() = addRequest("purchase") {
                (it as EngagementRequest).putProperties(
                    mapOf("product_name" to productName, "currency" to currency, "product_id" to productId) +
                        productPrice?.let { price -> mapOf("product_price" to price) }.orEmpty() + productData.orEmpty(),
                )
            }
        }

        /** A viewer's action in the shopping views ([name]), with its products' payloads as [properties]. */
        class Shopping(val name: String, val properties: Map<String, Any?>) : VisitorEvent() {
            override fun addRequests() = addRequest(name) { request ->
                (request as EngagementRequest).putProperties(properties.filterValues { it != null }.mapValues { it.value!! })
            }

            data class ProductPayload(
                val id: String?,
                val name: String?,
                val variantId: String,
                val variantUrl: String,
                val price: Double,
                val currencyCode: String?,
                val quantity: String,
                val variantOptions: Map<String, String?>,
                val productGroupId: String?,
            ) {
                fun toMap(): Map<String, Any?> = mapOf(
                    "product_id" to id, "product_name" to name, "variant_id" to variantId, "variant_url" to variantUrl,
                    "price" to price, "currency" to currencyCode, "quantity" to quantity, "variant_options" to variantOptions,
                    "product_group_id" to productGroupId,
                )
            }

            enum class EventTrackingDrawerState { FULL, PARTIAL }
        }
    }
}
