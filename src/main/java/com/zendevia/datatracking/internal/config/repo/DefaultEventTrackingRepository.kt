/*
 * Resolves a VAST model for each playable, serving it from a shared cache keyed by video id and
 * otherwise fetching it remotely. getConfigModels holds a mutex for the whole lookup, so
 * concurrent callers wait in turn and a repeat call for a cached id reuses the stored model. On a
 * miss it requests tracking pixels, only for Video and Streamable payloads, using a parameter map
 * built from session, auth, product and environment data. It also downloads an ad tag, only for
 * BetweenVideoAd payloads with a non-empty vastTag, then caches the non-null parsed model,
 * preferring the pixels one.
 */
package com.zendevia.datatracking.internal.config.repo

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.getVideoId
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.internal.config.local.ConfigCache
import com.zendevia.datatracking.internal.config.remote.ConfigRequest
import com.zendevia.datatracking.internal.config.remote.ConfigResultEmpty
import com.zendevia.datatracking.internal.config.remote.ConfigResultSuccess
import com.zendevia.datatracking.internal.config.remote.EventRequest
import com.zendevia.datatracking.internal.config.remote.RemoteConfigSource
import com.zendevia.datatracking.internal.utility.toLayoutStateName
import com.zendevia.player.common.Playable
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultEventTrackingRepository(
    private val configDownloadManager: RemoteConfigSource,
    private val xmlVastParser: XmlVastParser,
    productInfoProvider: ProductInfoProvider,
    environmentInfoProvider: EnvironmentInfoProvider,
    private val sessionManager: SessionManager,
    private val embedInstanceId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
    private val clientId: String,
    private val presentation: Presentation,
    private val authenticator: Authenticator,
    private val configCache: ConfigCache
) : EventTrackingRepository {

    /**
     * Product and environment values are read once at construction and reused in every parameter
     * map.
     */
    private val productName = productInfoProvider.getProductName()
    private val productVersion = productInfoProvider.getProductVersion()

    private val osVersion: String = environmentInfoProvider.getOsVersion()
    private val platform: String = environmentInfoProvider.getPlatform()

    /**
     * The lock spans the cache check, both downloads and the cache write, so two calls for one id
     * never fetch twice.
     */
    private val requestMutex = Mutex()

    override suspend fun getConfigModels(playable: Playable): VastModel? {
        requestMutex.withLock {
            // The payload is cast to FeedElement; any other payload type throws here, and withLock
            // still releases the mutex.
            val playableId = getVideoId(playable.payload as FeedElement)
            return if (configCache.models.containsKey(playableId)) {
                configCache.models[playableId]
            } else {
                // Both sources are always fetched; the tracking pixels model wins over the ad tag model
                val vastModelForEventType = trackEvent(playable, playableId)
                val vastModelFromConfig = loadVastModel(playable)
                // Example: for a BetweenVideoAd trackEvent returns null, so the ad tag model is
                // chosen; for a Video, loadVastModel finds no vastTag and returns null, so the
                // pixels model is chosen.
                val selectedVastModel = vastModelForEventType ?: vastModelFromConfig

                // A null result is not cached, so the next call for the same id tries both sources
                // again.
                selectedVastModel?.let {
                    configCache.models[playableId] = it
                }
                selectedVastModel
            }
        }
    }

    private suspend fun loadVastModel(playable: Playable) = with(playable) {
        (payload as FeedElement).let {
            // Non-ad payloads and ads without a tag get an empty string, which skips the download
            // below.
            val config = (it as? BetweenVideoAd)?.vastTag ?: ""

            if (config.isNotEmpty()) {
                val result = configDownloadManager.downloadConfig(ConfigRequest(config))
                when (result) {
                    is ConfigResultEmpty -> {
                        null
                    }

                    is ConfigResultSuccess -> {
                        xmlVastParser.parse(result.xml)
                    }
                }
            } else null
        }
    }

    /**
     * getConfigModels passes the video id as eventName, so that id is what the request carries as
     * its event name.
     */
    private suspend fun trackEvent(playable: Playable, eventName: String): VastModel? {
        return when (playable.payload as FeedElement) {
            is Video, is Streamable -> {
                val params = buildTrackingParams(playable)
                val eventRequest = EventRequest(
                    eventName = eventName,
                    params = params
                )

                val result = configDownloadManager.downloadPixels(eventRequest)
                when (result) {
                    is ConfigResultEmpty -> {
                        null
                    }
                    is ConfigResultSuccess -> {
                        xmlVastParser.parse(result.xml)
                    }
                }
            }
            is BetweenVideoAd -> null
        }
    }

    private suspend fun buildTrackingParams(playable: Playable): Map<String, String> {
        // The token is refreshed on every call, before the map is built; the same userId fills
        // both _user_id and _visitor_id.
        val userId = authenticator.getRefreshedToken().userId
        val variant = playable.variant
        val autoplay = playable.autoplay

        // When there is no feedResourceInfoProvider, context is sent as an empty string rather
        // than omitted.
        return mutableMapOf<String, String>(
            "embed_instance_id" to embedInstanceId,
            "format" to "vast",
            "video_id" to playable.id,
            "variant" to variant,
            "external" to false.toString(),
            "session_id" to sessionManager.getSession(),
            "duration" to playable.duration.toString(),
            "_user_id" to userId,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "os_version" to osVersion,
            "_visitor_id" to userId,
            "autoplay" to autoplay.toString(),
            "oauth_app_uid" to clientId,
            "play_trigger" to playable.playTriggerType.value,
            "context" to (feedResourceInfoProvider?.feedType ?: "")
        ).apply {
            // Example: autoplay true adds the presentation key and app_context_type embed_grid;
            // autoplay false gives embed_player and no presentation entry.
            if (autoplay) {
                put("presentation", presentation.key)
            }
        }.apply {
            put("app_context_type", if (autoplay) "embed_grid" else "embed_player")
            // Channel and playlist ids are added only when present, so missing values leave the
            // key out instead of sending it empty.
            feedResourceInfoProvider?.channelId?.let { put("channel_id", it) }
            feedResourceInfoProvider?.playlistId?.let { put("playlist_id", it) }
            // Layout entries are added only when toLayoutStateName yields a name for the state.
            playable.initialVideoPlayerLayoutState().toLayoutStateName()?.let {
                put("initial_player_layout", it)
            }
            playable.currentVideoPlayerLayoutState().toLayoutStateName()?.let {
                put("player_layout", it)
            }
        }
    }
}
