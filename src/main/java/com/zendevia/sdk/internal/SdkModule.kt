/*
 * Fills one DiModule with the bindings for a config. Most bindings get their dependencies through
 * provide(), by type or by string qualifier, so each one leans on bindings declared here or in the
 * modules TorbeDex registers beside this one. Config values are exposed under string qualifiers
 * for code that asks by name. queryParametersGenerator builds the common query parameters used by
 * both diagnostic senders: sign-in, client and device ids, environment, product, session and time.
 */
package com.zendevia.sdk.internal

import android.app.Application
import android.content.Context
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.AuthenticatorProvider
import com.zendevia.authentication.TokenValidatorProvider
import com.zendevia.authentication.internal.log.AuthLogger
import com.zendevia.authentication.internal.repo.TokenRepository
import com.zendevia.authentication.internal.repo.local.LocalTokenService
import com.zendevia.authentication.internal.repo.remote.RemoteTokenDataSource
import com.zendevia.authentication.internal.validator.RefreshTokenExpiryValidator
import com.zendevia.authentication.internal.validator.TokenValidator
import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.common.productinfo.internal.ProductInfoProviderImpl
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.module
import com.zendevia.di.module.provide
import com.zendevia.di.module.singleProvide
import com.zendevia.datatracking.dataTrackingModule
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.internal.EnvironmentConfigParser
import com.zendevia.environmentsettings.internal.EnvironmentSettingsRepositoryImpl
import com.zendevia.environmentsettings.internal.LocalSettingsDataSource
import com.zendevia.environmentsettings.internal.RemoteSettingsDataSource
import com.zendevia.environmentsettings.internal.log.SettingsLogger
import com.zendevia.feed.FeedLogger
import com.zendevia.featuretoggle.ToggleHub
import com.zendevia.featuretoggle.ToggleHubFactory
import com.google.gson.Gson
import com.zendevia.imageloading.ImageLoader
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.livestream.internal.settings.data.DefaultMultihostLivestreamSettingsRepository
import com.zendevia.livestream.internal.tracking.QosLivestreamTracker
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.logger.LogAppender
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.internal.UrlConnectionHttpClient
import com.zendevia.remotelogger.internal.QueryParametersGenerator
import com.zendevia.remotelogger.internal.RemoteLogAppender
import com.zendevia.remotelogger.internal.log.InternalLogger
import com.zendevia.remotelogger.internal.qos.RemoteQosReporter
import com.zendevia.remotelogger.internal.qos.log.QosLogWriter
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sdk.TorbeDex
import com.zendevia.sdk.TorbeDexConfig
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.internal.DefaultSessionManager
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.tracking.filter.TrackingFilterProvider
import com.zendevia.useragent.UserAgentConfigProvider
import com.zendevia.useragent.UserAgentInfoHelper
import com.zendevia.useragent.internal.DefaultUserAgentInfoHelper
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.internal.DefaultEnvironmentInfoProvider
import com.zendevia.utility.internal.DefaultTimeHelper
import java.util.Locale

/**
 * The SDK's global bindings for one config: the device and app, storage, the HTTP client on the
 * API's base URL, sign-in, environment settings, tracking filter, feature flags and the remote
 * diagnostics, and the config's values under their qualifiers.
 */
internal fun sdkModule(config: TorbeDexConfig): DiModule = module {
    // The application context, since TorbeDexConfig stores context.applicationContext.
    singleProvide<Context> { config.context }
    singleProvide<Gson> { Gson() }
    singleProvide<KeyValueStorage> { KeyValueStorageFactory.create(config.context) }
    singleProvide<EnvironmentInfoProvider> { DefaultEnvironmentInfoProvider(config.context) }
    singleProvide<TimeHelper> { DefaultTimeHelper() }
    singleProvide<ProductInfoProvider> { ProductInfoProviderImpl() }
    singleProvide<LocaleProvider> { LocaleProvider { Locale.getDefault() } }
    // The cast relies on config.context being the application context and throws
    // ClassCastException if that object is not an Application.
    singleProvide<SessionManager> { DefaultSessionManager(config.context as Application) }
    singleProvide<AsteriskNotationFilterMatcher> { AsteriskNotationFilterMatcher() }
    // The anonymous config provider copies the product name and version once, when this singleton
    // is created.
    singleProvide<UserAgentInfoHelper> {
        val productInfo = provide<ProductInfoProvider>()
        DefaultUserAgentInfoHelper(config.context, object : UserAgentConfigProvider {
            override val productName: String = productInfo.productName
            override val productVersion: String = productInfo.productVersion
        }, provide())
    }
    // Only the API base URL goes to this client; the pixel and events hosts are bound below as
    // plain strings.
    singleProvide<HttpClient> { UrlConnectionHttpClient(DefaultHttpClientConfigProvider(config.apiBaseUrl)) }

    // Consumers look these values up by the exact qualifier string, so renaming a qualifier here
    // breaks every lookup that uses the old name.
    singleProvide("CLIENT_ID_QUALIFIER") { config.clientId }
    singleProvide("PIXEL_BASE_URL_QUALIFIER") { config.pixelBaseUrl }
    singleProvide("NABOO_BASE_URL_QUALIFIER") { config.eventsBaseUrl }
    singleProvide("WEB_SOCKET_URL_QUALIFIER") { config.webSocketUrl }
    singleProvide("CHECKSUM_REQUIRED_QUALIFIER") { config.checksumRequired }
    singleProvide("MUTE_ON_LAUNCH_QUALIFIER") { config.muteOnLaunch }
    // Bound only when the host app gave an ImageLoader, so otherwise this module has no
    // ImageLoader binding.
    config.imageLoader?.let { imageLoader -> singleProvide<ImageLoader> { imageLoader } }
    singleProvide<NetworkMonitor> { NetworkMonitor(config.context) }
    // Takes the same initializers' modules that TorbeDex also registers globally.
    singleProvide { LivestreamPlayerFactory(config.livestreamPlayerInitializers.map { it.livestreamPlayerModule }, provide()) }
    singleProvide<MultihostLivestreamSettingsRepository> { DefaultMultihostLivestreamSettingsRepository(provide()) }
    singleProvide<LivestreamTracker> { QosLivestreamTracker(provide()) }
    singleProvide { HostAppAnalyticsReporter() }
    singleProvide { FeedLogger() }
    // Binds MAX_AD_TAG_REDIRECTS, that is 5.
    singleProvide("REDIRECT_COUNT_QUALIFIER") { MAX_AD_TAG_REDIRECTS }

    // Sign-in
    singleProvide<AuthenticatorConfigProvider> {
        // Combines the config's client and host user ids with storage for the guest id and the
        // session manager for the session id.
        DefaultAuthenticatorConfigProvider(config.clientId, config.userId, provide(), provide())
    }
    singleProvide<AuthLogger> { AuthLogger() }
    factoryProvide(TokenValidator::class.java, "", TokenValidatorProvider(this))
    singleProvide<TokenRepository> {
        TokenRepository(
            localTokenService = LocalTokenService(provide(), provide(), provide()),
            remoteTokenService = RemoteTokenDataSource(provide(), provide(), provide(), provide(), provide()),
            accessTokenValidator = provide(),
            userAgentInfoHelper = provide(),
            authenticatorConfigProvider = provide(),
            refreshTokenValidator = RefreshTokenExpiryValidator(),
            logger = provide(),
            environmentInfoProvider = provide(),
            localeProvider = provide(),
        )
    }
    // The Authenticator is built by a provider that gets this module, so it resolves its own
    // dependencies from here.
    singleProvide(Authenticator::class.java, "", AuthenticatorProvider(this))

    // Environment settings and what they govern
    singleProvide<EnvironmentSettingsRepository> {
        EnvironmentSettingsRepositoryImpl(
            RemoteSettingsDataSource(provide(), EnvironmentConfigParser(provide())),
            LocalSettingsDataSource(provide(), provide(), provide()),
            SettingsLogger(),
        )
    }
    // Binds a lambda rather than a value, so each call reads TorbeDex.trackingLevel as it is then,
    // and a change after init takes effect.
    singleProvide<() -> TrackingLevel> { { TorbeDex.trackingLevel } }
    factoryProvide(TrackingFilter::class.java, "", TrackingFilterProvider(this))
    // Built with the client id, on top of storage and the HTTP client resolved by type.
    singleProvide<ToggleHub> { ToggleHubFactory.create(config.context, provide(), provide(), config.clientId) }

    // Tracking: events, purchases and what attributes them
    dataTrackingModule(config.clientId)

    // Remote diagnostics: the log appender and the QoS reporter, both on the pixel host
    singleProvide<LogAppender> {
        // Both diagnostic senders go to the pixel host; each singleton builds its own
        // QueryParametersGenerator with its own writer.
        RemoteLogAppender(provide(), queryParametersGenerator(config), config.pixelBaseUrl, provide(), provide(), InternalLogger())
    }
    singleProvide<QosReporter> {
        // Same wiring as the log appender, but with QosLogWriter for its own logs.
        RemoteQosReporter(provide(), queryParametersGenerator(config), config.pixelBaseUrl, provide(), provide(), QosLogWriter())
    }
}

/** How many VAST tags an ad tag may redirect through before its ads are given up. */
private const val MAX_AD_TAG_REDIRECTS = 5

/**
 * deviceId is read once, at creation: it is the stored guest id, or a new UUID that getUserId
 * saves on the first start.
 */
private fun DiModule.queryParametersGenerator(config: TorbeDexConfig) = QueryParametersGenerator(
    authenticator = provide(),
    clientId = config.clientId,
    deviceId = provide<AuthenticatorConfigProvider>().getUserId(),
    environmentInfoProvider = provide(),
    productInfoProvider = provide(),
    sessionManager = provide(),
    timeHelper = provide(),
)
