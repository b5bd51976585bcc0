/*
 * Registers the feed service's components on a DiModule, each one bound to a type plus a qualifier
 * string and wired by looking others up with createKey. The FeedResource resolved from the
 * container decides which remote page source class gets built. FeedRepositoryImpl then combines
 * that page source with the local store, the web socket service, ads, the live stream player
 * factory and the element mapper. It also receives the same FeedResource, so the repository and
 * its page source describe the same feed. The fullscreen holder and controller both resolve to one
 * FullscreenStateStore binding, so they share state through it.
 */
package com.zendevia.feed

import com.zendevia.ads.AdsRepository
import com.zendevia.authentication.Authenticator
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.fullscreen.FullscreenStateController
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.feed.internal.FullscreenStateStore
import com.zendevia.feed.internal.local.LocalFeedSource
import com.zendevia.feed.internal.local.LocalFeedStore
import com.zendevia.feed.internal.remote.FeedPageSource
import com.zendevia.feed.internal.remote.channel.ChannelFeed
import com.zendevia.feed.internal.remote.channelhashtags.ChannelHashtagFeed
import com.zendevia.feed.internal.remote.discovery.DiscoveryFeed
import com.zendevia.feed.internal.remote.dynamiccontent.DynamicContentFeed
import com.zendevia.feed.internal.remote.mapper.FeedElementMapper
import com.zendevia.feed.internal.remote.mapper.feedElementMapper
import com.zendevia.feed.internal.remote.playlist.PlaylistFeed
import com.zendevia.feed.internal.remote.shareurl.ShareUrlFeed
import com.zendevia.feed.internal.remote.singlecontent.SingleContentFeed
import com.zendevia.feed.internal.remote.sku.SkuFeed
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.network.http.HttpClient
import com.zendevia.viewoptions.LogoConfig

/**
 * Declared as a receiver lambda, so it runs against whichever DiModule applies it, and every
 * singleProvide and provide call inside targets that module.
 */
val feedServiceScopedModule: DiModule.() -> Unit = {
    singleProvide(FeedLogger::class.java, "FEED_WEB_SOCKET_LOGGER_QUALIFIER") {
        // This logger is bound only under the web socket qualifier. Lookups elsewhere in this
        // module ask for FeedLogger with a different qualifier, so only FeedWebSocketServiceImpl
        // is handed FeedWebSocketLoggerImpl.
        FeedWebSocketLoggerImpl()
    }
    singleProvide(LocalFeedSource::class.java, "") {
        // The store's FeedLogger is looked up under the plain qualifier, which is not the web
        // socket logger registered above.
        LocalFeedStore(provide(createKey("", FeedLogger::class.java), ParametersHolder()))
    }
    singleProvide(FeedPageSource::class.java, "") {
        // Resolving FeedResource here means the feed kind is fixed for whatever this binding
        // yields, and that binding must exist in the container whenever the page source is
        // requested.
        val feedResource: FeedResource = provide(createKey("", FeedResource::class.java), ParametersHolder())
        // Picks the remote page source matching the kind of feed resource
        when (feedResource) {
            is FeedResource.Discovery -> {
                // Discovery takes no identifiers beyond the resource itself. Like every branch, it
                // passes the HTTP client, authenticator, logger, share base URL, network monitor
                // and logo config, each looked up by the same keys.
                DiscoveryFeed(
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    discoveryResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.Channel -> {
                // The channel id is read off the smart-cast resource and also passed alongside the
                // resource itself.
                ChannelFeed(
                    channelId = feedResource.channelId,
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    channelResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.Playlist -> {
                // A playlist needs both its channel id and playlist id, and both are copied out of
                // the resource.
                PlaylistFeed(
                    channelId = feedResource.channelId,
                    playlistId = feedResource.playlistId,
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    playlistResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.DynamicContent -> {
                // Besides the channel id, the resource's parameters value is forwarded unchanged.
                DynamicContentFeed(
                    channelId = feedResource.channelId,
                    parameters = feedResource.parameters,
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    dynamicContentResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.ShareUrl -> {
                // This is the only branch that takes a TrafficSourceRepository, and it is keyed by
                // a URL instead of an id.
                ShareUrlFeed(
                    url = feedResource.url,
                    trafficSourceRepository = provide(createKey("", TrafficSourceRepository::class.java), ParametersHolder()),
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    shareUrlResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.ChannelHashtag -> {
                // The hashtag filter expression is passed through as the resource holds it,
                // together with the channel id.
                ChannelHashtagFeed(
                    channelId = feedResource.channelId,
                    hashtagFilterExpression = feedResource.hashtagFilterExpression,
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    channelHashtagResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.Sku -> {
                // The product ids are forwarded as the resource holds them, together with the
                // channel id.
                SkuFeed(
                    channelId = feedResource.channelId,
                    productIds = feedResource.productIds,
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    skuResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }

            is FeedResource.SingleContent -> {
                // A single content item is addressed by its content id alone, with no channel id.
                SingleContentFeed(
                    contentId = feedResource.contentId,
                    httpClient = provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    feedLogger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
                    shareBaseUrl = provide(createKey("SHARE_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    singleContentResource = feedResource,
                    networkMonitor = provide(createKey("", NetworkMonitor::class.java), ParametersHolder()),
                    logoConfig = provide(createKey("", LogoConfig::class.java), ParametersHolder()),
                )
            }
        }
    }
    singleProvide(FeedWebSocketService::class.java, "") {
        // This is the one consumer of the qualified web socket logger, and the socket URL comes
        // from its own string qualifier, separate from the share base URL used by the page
        // sources.
        FeedWebSocketServiceImpl(
            authenticator = provide(createKey("", Authenticator::class.java), ParametersHolder()),
            feedLogger = provide(createKey("FEED_WEB_SOCKET_LOGGER_QUALIFIER", FeedLogger::class.java), ParametersHolder()),
            webSocketUrl = provide(createKey("WEB_SOCKET_URL_QUALIFIER", String::class.java), ParametersHolder()),
        )
    }
    singleProvide(FeedRepository::class.java, "") {
        // Local cache, page source, web socket service, logger, ads, ad option, player factory and
        // mapper are each resolved by key when this lambda runs. The FeedElementMapper binding is
        // registered below this one but is reached the same way, through its key.
        FeedRepositoryImpl(
            localCache = provide(createKey("", LocalFeedSource::class.java), ParametersHolder()),
            feedResource = provide(createKey("", FeedResource::class.java), ParametersHolder()),
            remoteService = provide(createKey("", FeedPageSource::class.java), ParametersHolder()),
            webSocketService = provide(createKey("", FeedWebSocketService::class.java), ParametersHolder()),
            logger = provide(createKey("", FeedLogger::class.java), ParametersHolder()),
            adsRepository = provide(createKey("", AdsRepository::class.java), ParametersHolder()),
            adOption = provide(createKey("", AdOption::class.java), ParametersHolder()),
            livestreamPlayerFactory = provide(createKey("", LivestreamPlayerFactory::class.java), ParametersHolder()),
            nodeMapper = provide(createKey("", FeedElementMapper::class.java), ParametersHolder()),
        )
    }
    singleProvide(FeedElementMapper::class.java, "") { feedElementMapper() }
    singleProvide(FullscreenStateStore::class.java, "") {
        // The store is constructed without arguments, so any fullscreen state starts from the
        // store's own defaults.
        FullscreenStateStore()
    }
    // Holder and controller are both served by the single state store
    singleProvide(FullscreenStateHolder::class.java, "") {
        // This returns the store's binding instead of building a new object, so readers of the
        // holder see whatever that single binding yields.
        provide(createKey("", FullscreenStateStore::class.java), ParametersHolder())
    }
    singleProvide(FullscreenStateController::class.java, "") {
        // This resolves the same FullscreenStateStore key as the holder, so changes made through
        // the controller reach holder users only because both interfaces map to that one binding.
        provide(createKey("", FullscreenStateStore::class.java), ParametersHolder())
    }
}
