/*
 * Wires data tracking into the DI container in two layers. dataTrackingModule registers shared
 * singles: the HTTP event sender, AuthEnricher, the commerce and traffic-source repositories and
 * the purchase tracker. dataTrackingServiceScopedModule is a block applied to each scope, and it
 * builds that scope's EventTracker. Inside a scope the tracker is a single that takes a
 * factory-built enricher list, a single filter array and a factory-built repository with its own
 * ConfigCache. The scoped factories reach the shared bindings through provide(), so those bindings
 * must be resolvable wherever the scoped block is applied.
 */
package com.zendevia.datatracking

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CachedCommerceSettingsRepository
import com.zendevia.datatracking.internal.commerce.CommerceSettingsRepository
import com.zendevia.datatracking.internal.commerce.engagement.EngagementEventFilter
import com.zendevia.datatracking.internal.commerce.engagement.LastEngagementEventRepositoryImpl
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceListBuilder
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceRepositoryImpl
import com.zendevia.datatracking.internal.commerce.trafficsource.TrafficSourceStorage
import com.zendevia.datatracking.internal.config.local.ConfigCache
import com.zendevia.datatracking.internal.config.remote.RemoteConfigSource
import com.zendevia.datatracking.internal.log.DataTrackingLogger
import com.zendevia.datatracking.internal.purchase.PurchaseTrackerImpl
import com.zendevia.datatracking.internal.config.repo.DefaultEventTrackingRepository
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.enricher.general.AuthEnricher
import com.zendevia.datatracking.internal.enricher.general.ClientInfoEnricher
import com.zendevia.datatracking.internal.enricher.general.HashEnricher
import com.zendevia.datatracking.internal.enricher.general.PlaybackContextEnricher
import com.zendevia.datatracking.internal.enricher.purchase.PurchaseEnricher
import com.zendevia.datatracking.internal.filters.DuplicateEventFilter
import com.zendevia.datatracking.internal.filters.PlaybackProgressFilter
import com.zendevia.datatracking.internal.filters.TrackingEventFilter
import com.zendevia.datatracking.internal.sender.HttpEventSender
import com.zendevia.datatracking.internal.session.CounterManager
import com.zendevia.datatracking.internal.tracker.EventTrackerImpl
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.provide
import com.zendevia.di.module.provideOrNull
import com.zendevia.di.module.singleProvide
import com.zendevia.di.module.factoryProvide

/**
 * The dependency is optional, so this provider is still built when no binding for it exists.
 */
private fun DiModule.feedResourceInfoProviderFactory(): FeedResourceInfoProvider = FeedResourceInfoProviderImpl(provideOrNull())

/**
 * Registered as a single, so one sender with one HTTP client, logger, authenticator and tracking
 * filter serves everything that resolves it.
 */
private fun DiModule.dataTrackingServiceModuleHttpEventSenderFactory(): HttpEventSender {
    return HttpEventSender(
        httpClient = provide(),
        logger = provide(),
        authenticator = provide(),
        trackingFilter = provide(),
    )
}

private fun DiModule.dataTrackingServiceScopedModuleCounterManagerFactory() =
    CounterManager(provide())

/**
 * Bound with factoryProvide, so each resolution returns a new ConfigCache, and each repository
 * built by the factory below holds its own.
 */
private fun DiModule.dataTrackingServiceScopedModuleConfigCacheFactory() =
    ConfigCache()

/**
 * The repository is built even when no FeedResourceInfoProvider is registered, because
 * provideOrNull passes null for it. Both qualified values must be registered under the exact
 * qualifier strings used here.
 */
private fun DiModule.dataTrackingServiceScopedModuleEventTrackingRepositoryFactory(): EventTrackingRepository {
    // A new repository is built on each resolution, but the tracker is a single within its scope,
    // so it takes one repository when it is built and keeps it.
    return DefaultEventTrackingRepository(
        configDownloadManager = provide(),
        xmlVastParser = provide(),
        productInfoProvider = provide(),
        environmentInfoProvider = provide(),
        embedInstanceId = provide("embedInstanceId"),
        feedResourceInfoProvider = provideOrNull(),
        clientId = provide("CLIENT_ID_QUALIFIER"),
        presentation = provide(),
        sessionManager = provide(),
        authenticator = provide(),
        configCache = provide()
    )
}

private fun DiModule.dataTrackingServiceScopedModuleEnricherListFactory(): List<Enricher> {
    // The qualified flag only switches this enricher on or off. When it resolves to false the
    // enricher is still built and still placed in the list below.
    val hashEnricher = HashEnricher(enabled = provide("CHECKSUM_REQUIRED_QUALIFIER"))
    val playbackContextEnricher = PlaybackContextEnricher(
        counterManager = provide(),
        feedInfoProvider = provideOrNull(),
        presentation = provide(),
        embedInstanceId = provide("embedInstanceId"),
    )
    // Resolved from the global scope instead of this module.
    val authEnricher: AuthEnricher = GlobalDiScope.provide(createKey("", AuthEnricher::class.java), ParametersHolder())
        ?: error("No value found for type ${AuthEnricher::class.java}")
    // The list order is the order EventTrackerImpl receives. PlaybackContextEnricher and
    // AuthEnricher come first, HashEnricher third, then PurchaseEnricher and ClientInfoEnricher,
    // so reordering entries changes what the tracker is handed.
    return mutableListOf<Enricher>(
        playbackContextEnricher,
        authEnricher,
        hashEnricher,
        PurchaseEnricher(
            lastEngagementEventRepository = provide(),
            commerceSettingsRepository = provide(),
            timeHelper = provide(),
            trafficSourceRepository = provide()
        ),
        ClientInfoEnricher(
            clientId = provide("CLIENT_ID_QUALIFIER"),
            feedInfoProvider = provideOrNull(),
            embedInstanceId = provide("embedInstanceId"),
            environmentInfoProvider = provide(),
            productInfoProvider = provide()
        )
    )
}

/**
 * Built once per scope, so the tracker holds one PlaybackProgressFilter and one
 * DuplicateEventFilter for as long as that scope lives.
 */
private fun DiModule.dataTrackingServiceScopedModuleFilterArrayFactory(): Array<TrackingEventFilter> = arrayOf(
    PlaybackProgressFilter(),
    DuplicateEventFilter(adSettingsRepository = provide()),
)

/**
 * Because this is a single, its enrichers, filters, repository and counter are resolved when the
 * tracker is built and are not fetched again for that scope.
 */
private fun DiModule.dataTrackingServiceScopedModuleEventTrackerFactory(): EventTracker = EventTrackerImpl(
    eventTrackingRepository = provide(),
    enrichers = provide(),
    eventSender = provide(),
    sessionManager = provide(),
    counterManager = provide(),
    filters = provide(),
    lastEngagementEventRepository = provide(),
    engagementEventFilter = provide(),
    commerceSettingsRepository = provide(),
    timeHelper = provide(),
    feedResourceInfoProvider = provideOrNull(),
)

/** A block rather than a module, so that each scope gets its own module and singles (its own tracker). */
internal val dataTrackingServiceScopedModule: DiModule.() -> Unit = {

    singleProvide { feedResourceInfoProviderFactory() }
    // One counter for the tracker and the enrichers, so the counts it keeps are those they send.
    singleProvide { dataTrackingServiceScopedModuleCounterManagerFactory() }
    factoryProvide { dataTrackingServiceScopedModuleConfigCacheFactory() }
    factoryProvide { dataTrackingServiceScopedModuleEventTrackingRepositoryFactory() }
    factoryProvide { dataTrackingServiceScopedModuleEnricherListFactory() }
    singleProvide { dataTrackingServiceScopedModuleFilterArrayFactory() }
    singleProvide { dataTrackingServiceScopedModuleEventTrackerFactory() }
}

/**
 * The SDK's global tracking bindings: the event sender, the enrichers every event gets, the
 * tracking configurations, the purchase tracker and what attributes purchases (last engagement,
 * traffic sources, commerce settings).
 */
internal fun DiModule.dataTrackingModule(clientId: String) {
    // Each global single below is built once per module and reused by every request for its type.
    singleProvide { DataTrackingLogger() }
    singleProvide { XmlVastParser() }
    singleProvide { RemoteConfigSource(provide(), provide(), provide()) }
    singleProvide { dataTrackingServiceModuleHttpEventSenderFactory() }
    // clientId comes from the function argument. getUserId() is called while this single is being
    // built, and its result is passed in as a plain value. This single is the one the scoped
    // enricher list looks up through GlobalDiScope.
    singleProvide {
        AuthEnricher(clientId, provide<AuthenticatorConfigProvider>().getUserId(), provide(), provide(), provide(), provide(), provide())
    }
    // Bound under the interface type, so a provide() that asks for CommerceSettingsRepository gets
    // this cached implementation.
    singleProvide<CommerceSettingsRepository> { CachedCommerceSettingsRepository(provide()) }
    singleProvide<LastEngagementEventRepository> { LastEngagementEventRepositoryImpl(provide()) }
    singleProvide { EngagementEventFilter(provide()) }
    // TrafficSourceStorage and TrafficSourceListBuilder are created inline rather than registered.
    // Only this repository holds them, and provide() cannot return them anywhere else.
    singleProvide<TrafficSourceRepository> {
        TrafficSourceRepositoryImpl(provide(), TrafficSourceStorage(provide(), provide()), provide(), provide(), TrafficSourceListBuilder(provide()), provide())
    }
    // PurchaseTrackerImpl gets its own PurchaseEnricher instance, separate from the one in each
    // scope's enricher list. Its arguments are resolved by type from this container, which holds
    // single bindings for CommerceSettingsRepository, LastEngagementEventRepository and
    // TrafficSourceRepository.
    singleProvide<PurchaseTracker> {
        PurchaseTrackerImpl(provide(), provide(), PurchaseEnricher(provide(), provide(), provide(), provide()))
    }
}
