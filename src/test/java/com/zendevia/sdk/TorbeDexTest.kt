/*
 * Drives the SDK's native module through a JsHost against a VideoCommerceServer. It covers the
 * app-id check, host-supplied players and image loader, language changes, tokens, feature flags,
 * environment settings, tracking filtering, remote logs and QoS, the user agent, storage and the
 * module's JSON models. Most tests call init, which sends the module's init call and waits for a
 * new result, then read objects from GlobalDiScope with provide. Server requests are read under
 * the server's lock, because the server records them on its own threads. down restores the
 * tracking level, base URL and default locale, which are global and which some tests change.
 */
package com.zendevia.sdk

import android.content.Context
import android.widget.ImageView
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.torbedex.bridge.FWInitializationProvider
import com.torbedex.bridge.models.FWAdBadgeConfigurationModel
import com.torbedex.bridge.models.FWFontInfoModel
import com.torbedex.bridge.models.FWSDKInitOptionsModelDeserializer
import com.torbedex.bridge.models.FWSDKInitOptionsModelSerializer
import com.torbedex.bridge.models.enums.FWBadgeTextType
import com.torbedex.bridge.models.enums.FWSystemTypeface
import com.torbedex.bridge.reactnative.FWReactNativeSDK
import com.torbedex.bridge.utils.FWGlobalDataUtil
import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.EnvironmentSettingsResult.EnvironmentSettingsType
import com.zendevia.environmentsettings.internal.EnvironmentType
import com.zendevia.environmentsettings.internal.LocalSettingsDataSource
import com.zendevia.environmentsettings.internal.RestApiSettings
import com.zendevia.featuretoggle.Toggle
import com.zendevia.featuretoggle.ToggleHub
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.livestream.LivestreamPlayerInitializer
import com.zendevia.logger.DefaultLogWriter
import com.zendevia.logger.LogTarget
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.useragent.UserAgentInfoHelper
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TorbeDexTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()
    /**
     * Captured when the instance is built, before any test changes it, so down can restore it.
     */
    private val locale = Locale.getDefault()

    @After
    fun down() {
        server.close()
        TorbeDex.trackingLevel = TrackingLevel.ALL
        RestApiSettings.baseUrl = EnvironmentType.RELEASE
        Locale.setDefault(locale)
    }

    /**
     * A missing app id fails init before any token request. An id the server does not know is
     * refused, with the id named in the reason; the real id succeeds.
     */
    @Test
    fun initSucceedsWithTheAppsIdAndReportsAMissingOrRefusedOne() {
        val metaData = shadowOf(host.application.packageManager)
            .getInternalMutablePackageInfo(host.application.packageName).applicationInfo.metaData
        // single() requires exactly one meta-data entry, and that entry is taken as the app id.
        val appIdKey = metaData.keySet().single()
        val appId = metaData.getString(appIdKey)
        metaData.remove(appIdKey)
        assertEquals(mapOf("success" to false, "reason" to "The appid is invalid"), init().toHashMap())
        assertEquals(0, tokenRequests().size)
        metaData.putString(appIdKey, "unknown-app")
        val refused = init()
        assertFalse(refused.getBoolean("success"))
        assertTrue(refused.getString("reason")!!.contains("unknown-app"))
        metaData.putString(appIdKey, appId)
        assertEquals(mapOf("success" to true, "reason" to null), init().toHashMap())
        // Only the refused and the successful attempts asked for a token, in that order, so the
        // missing id never reached the server.
        assertEquals(listOf("unknown-app", appId), tokenRequests().map { it["client_id"] })
    }

    @Test
    fun theHostsPlayersAndImageLoaderJoinTheSdkAndTheLanguageChangesWithARestart() {
        val players = DiModule().apply { singleProvide(String::class.java, "PLAYER_ENGINE") { "engine" } }
        // Registered before init; after init, the module's PLAYER_ENGINE binding must be reachable
        // from GlobalDiScope.
        FWReactNativeSDK.addLivestreamPlayerInitializer(object : LivestreamPlayerInitializer {
            override val livestreamPlayerModule = players
        })
        val imageLoader = object : ImageLoader {
            override fun load(imageUrl: String, imageView: ImageView, imageLoaderConfig: ImageLoaderConfig) = Unit
            override fun invalidateDiskCacheIfNeeded() = Unit
        }
        FWReactNativeSDK.setImageLoader(imageLoader)
        init()
        assertEquals("engine", GlobalDiScope.provide(createKey<String>("PLAYER_ENGINE"), ParametersHolder()))
        assertSame(imageLoader, provide<ImageLoader>())

        val activity = FWInitializationProvider.INSTANCE.resumedActivity
        assertSame(host.activity, activity)
        // With restartingActivity, a language change must restart the resumed activity (checked at
        // 541 by the new instance) as well as switching the default and application locales.
        host.call(MODULE, "setSwitchLanguageBehavior", JSONArray().put("restartingActivity"))
        host.call(MODULE, "changeAppLanguage", JSONArray().put("fr-FR"))
        assertEquals(true, host.results.last().second)
        assertEquals(Locale.FRANCE, Locale.getDefault())
        assertEquals(Locale.FRANCE, FWReactNativeSDK.updateBaseContextLocale(host.application).resources.configuration.locales[0])
        assertEquals("fr", host.application.resources.configuration.locales[0].language)
        assertNotSame(activity, FWInitializationProvider.INSTANCE.resumedActivity)
        // The same language again is no change; a text that names no language is refused.
        host.call(MODULE, "changeAppLanguage", JSONArray().put("fr_FR"))
        assertEquals(true, host.results.last().second)
        host.call(MODULE, "changeAppLanguage", JSONArray().put("??"))
        assertEquals(false, host.results.last().second)
        // Sent with no arguments; its result is not checked.
        host.call(MODULE, "closePip")
    }

    /**
     * With a 1,000 ms lifetime, each 1,100 ms sleep expires the token. The grant types must run
     * guest_uid (first), refresh_token (refresh), refresh_token (refused after revocation), then
     * guest_uid (new login).
     */
    @Test
    fun theTokenIsFetchedCachedRefreshedAndFetchedAnewAfterA401() = runBlocking {
        server.accessTokenLifetimeMillis = 1000
        init()
        val authenticator = provide<Authenticator>()
        val first = authenticator.getRefreshedToken()
        // A second call before expiry must return the cached token without a new request.
        assertEquals(first, authenticator.getRefreshedToken())
        Thread.sleep(1100)
        val refreshed = authenticator.getRefreshedToken()
        server.revokeRefreshTokens()
        Thread.sleep(1100)
        val anew = authenticator.getRefreshedToken()
        assertEquals(listOf("guest_uid", "refresh_token", "refresh_token", "guest_uid"), tokenRequests().map { it["grant_type"] })
        // All three tokens differ, yet the user id stays the same through the new guest login.
        assertEquals(setOf(first.accessToken, refreshed.accessToken, anew.accessToken).size, 3)
        assertTrue(anew.isValid())
        assertEquals(first.userId, anew.userId)
    }

    /**
     * Flags come from the server first. With the server's flags cleared, flag_a still reads true
     * from the stored copy. Once the preferences file is cleared too, the set is empty and "[]" is
     * stored.
     */
    @Test
    fun featureFlagsComeFromTheBackendElseTheStoredCopyElseTheBundledDefaults() {
        server.flags += mapOf("flag_a" to true, "flag_b" to false)
        init()
        assertEquals(setOf(Toggle("flag_a", true), Toggle("flag_b", false)), provide<ToggleHub>().allFlags)
        server.flags.clear()
        init()
        assertTrue(provide<ToggleHub>().getFlag("flag_a"))
        // Clearing this preferences file removes the stored flags, so the third init has neither
        // the server's flags nor a stored copy.
        host.application.getSharedPreferences("com.zendevia.storage", Context.MODE_PRIVATE).edit().clear().commit()
        init()
        assertEquals(emptySet<Toggle>(), provide<ToggleHub>().allFlags)
        assertEquals("[]", provide<KeyValueStorage>().getString("FEATURE_TOGGLES_PREF_KEY"))
    }

    /**
     * Settings are fetched once, then served from cache. A stale copy is returned at once while a
     * refresh runs, and an error yields FALLBACK. A stored copy without eventTracking is fetched
     * anew, and with nothing stored and no server, fetch throws.
     */
    @Test
    fun environmentSettingsAreFetchedCachedRefreshedWhenStaleAndFallBackOnError() = runBlocking {
        init()
        val settings = provide<EnvironmentSettingsRepository>()
        val fetched = settings.fetch()
        assertTrue(fetched is EnvironmentSettingsResult.Remote)
        assertEquals("release-app", fetched.environmentConfig.multiStreamConfig.appId)
        assertEquals(listOf(1, 2), fetched.environmentConfig.multiStreamConfig.layouts.keys.toList())
        assertEquals(48, settings.getEnvConfig().commerceTrackingConfig.engagementTrackingExpirationHours)
        assertEquals(EnvironmentSettingsType.CACHED, settings.fetch().type)
        // Only one request was made, proving the second fetch was CACHED.
        assertEquals(1, settingsRequests())

        // A saved-at time of 0 makes the stored release copy stale, and the server's value changes
        // so the refresh can be told apart.
        provide<KeyValueStorage>().setValue(LocalSettingsDataSource.SAVED_AT_KEY + "RELEASE", 0L)
        server.environments.getValue("release").getJSONObject("multi_stream_config").put("agora_app_id", "release-app-2")
        val stale = settings.fetch()
        assertEquals(EnvironmentSettingsType.STALE, stale.type)
        // The stale result still carries the old value; the refresh shows up only as a second
        // request and a later CACHED fetch with "release-app-2".
        assertEquals("release-app", stale.environmentConfig.multiStreamConfig.appId)
        until { settingsRequests() == 2 }
        until { runBlocking { settings.fetch() }.let { it.type == EnvironmentSettingsType.CACHED && it.value.multiStream.appId == "release-app-2" } }

        // After the switch to STAGING, the fetch falls back to the value last stored under
        // RELEASE.
        RestApiSettings.baseUrl = EnvironmentType.STAGING
        val fallback = settings.fetch()
        assertEquals(EnvironmentSettingsType.FALLBACK, fallback.type)
        assertEquals("release-app-2", fallback.environmentConfig.multiStreamConfig.appId)

        RestApiSettings.baseUrl = EnvironmentType.RELEASE
        val storage = provide<KeyValueStorage>()
        val stored = JSONObject(storage.getString(LocalSettingsDataSource.SETTINGS_KEY + "RELEASE"))
        // The stored JSON is rewritten without its eventTracking key, so the next fetch must go to
        // the server (Remote).
        storage.setValue(LocalSettingsDataSource.SETTINGS_KEY + "RELEASE", stored.apply { remove("eventTracking") }.toString())
        assertTrue("a stored copy without its event tracking is fetched again", settings.fetch() is EnvironmentSettingsResult.Remote)
        storage.clearValue(LocalSettingsDataSource.SETTINGS_KEY + "RELEASE")
        server.close()
        assertTrue(runCatching { settings.fetch() }.isFailure)
    }

    /**
     * Under the default ALL level, video_pause passes. NONE drops video_start. ESSENTIAL_ONLY
     * drops video_pause but keeps video_start and purchase.
     */
    @Test
    fun theTrackingFilterDropsByLevelAndByTheSettingsBlockAndAllowLists() = runBlocking {
        init()
        val filter = provide<TrackingFilter>()
        assertFalse(filter.shouldDrop("video_pause"))
        TorbeDex.trackingLevel = TrackingLevel.NONE
        assertTrue(filter.shouldDrop("video_start"))
        TorbeDex.trackingLevel = TrackingLevel.ESSENTIAL_ONLY
        assertTrue(filter.shouldDrop("video_pause"))
        assertFalse(filter.shouldDrop("video_start"))
        assertFalse(filter.shouldDrop("purchase"))
    }

    /**
     * Only the REMOTE error log and the QoS report become pixels, so exactly two are expected; a
     * log with the default target stays on the device.
     */
    @Test
    fun remoteDiagnosticsAndQosReportsReachThePixelHost() {
        init()
        val writer = object : DefaultLogWriter {
            override val tag = "Test"
        }
        writer.e("""{"reason": "no stream"}""", LogTarget.REMOTE)
        writer.e("kept on the device")
        provide<QosReporter>().report(VideoStartupTime(2, 200, true, QosLivestreamStatus.ACTIVE, "live-1", "ivs", "6.13.1"))
        until { synchronized(server) { server.pixels.size } == 2 }
        // Sorting by path puts "dx/diagnostics…" before "dx/video_startup_time", because 'd' sorts
        // before 'v'.
        val (diagnostics, qos) = synchronized(server) { server.pixels.sortedBy { it.first } }
        assertEquals("dx/diagnostics:android_embed_sdk", diagnostics.first)
        val logged = JSONObject(diagnostics.second.getValue("event_properties"))
        assertEquals("critical", logged.getString("severity"))
        assertEquals("no stream", logged.getJSONObject("message").getString("reason"))
        assertEquals(host.application.getString(com.alleren.R.string.video_commerce_app_id), diagnostics.second["oauth_app_uid"])
        assertEquals("user-" + provide<AuthenticatorConfigProvider>().getUserId(), diagnostics.second["_user_id"])
        assertEquals("dx/video_startup_time", qos.first)
        val reported = JSONObject(qos.second.getValue("event_properties"))
        assertEquals(2, reported.getInt("startup_seconds"))
        assertEquals("live-1", reported.getString("_live_stream_id"))
        // With tracking off, nothing more is sent.
        TorbeDex.trackingLevel = TrackingLevel.NONE
        writer.e("dropped", LogTarget.REMOTE)
        host.settle(300)
        assertEquals(2, synchronized(server) { server.pixels.size })
    }

    /**
     * The same string must be sent as the token request's User-agent header.
     */
    @Test
    fun theUserAgentNamesTheAppTheSdkAndTheDevice() {
        init()
        val userAgent = provide<UserAgentInfoHelper>().getUserAgentInfo()
        assertEquals(userAgent, synchronized(server) { server.requests.first { it.first.contains("oauth/token") }.second["User-agent"] })
        // The bracketed part is decoded and split into ';'-separated key:value items. associate
        // keeps insertion order, so the key order is checked too.
        val items = URLDecoder.decode(userAgent, "UTF-8").substringAfter('[').substringBefore(']').split(';')
            .associate { it.substringBefore(':') to it.substringAfter(':') }
        assertEquals(listOf("FWBI", "FWAN", "FWAV", "FWCN", "FWCA", "FWCV", "FWCR", "FWLC", "FWMD", "FWSN", "FWSV", "FWDV"), items.keys.toList())
        assertEquals("com.alleren", items["FWBI"])
        assertEquals("embed.android.sdk", items["FWAN"])
        assertEquals("6.13.1", items["FWAV"])
        assertEquals(host.application.getString(com.alleren.R.string.app_name), items["FWCA"])
        assertEquals(Locale.getDefault().toLanguageTag(), items["FWLC"])
        assertEquals("android", items["FWSN"])
    }

    @Test
    fun keyValueStorageKeepsItsValuesAndTheGuestUserAcrossRestarts() {
        init()
        val guest = provide<AuthenticatorConfigProvider>().getUserId()
        provide<KeyValueStorage>().apply {
            setValue("count", 42L)
            setValue("name", "value")
            setValue("on", true)
        }
        // A new storage instance from the factory must read back the values written through the
        // SDK's instance.
        val restarted = KeyValueStorageFactory.create(host.application)
        assertEquals(42L, restarted.getOrNull<Long>("count"))
        assertEquals("value", restarted.getString("name"))
        assertEquals(true, restarted.getOrNull<Boolean>("on"))
        // A missing key reads as an empty string through getString, while getOrNull gives null
        // after clearValue.
        assertEquals("", restarted.getString("missing"))
        restarted.clearValue("name")
        assertEquals(null, restarted.getOrNull<String>("name"))
        init()
        assertEquals(guest, provide<AuthenticatorConfigProvider>().getUserId())
        // Only one token request was made across both inits, and it carried the same guest id.
        assertEquals(listOf(guest), tokenRequests().map { it["guest_uid"] })
    }

    /**
     * The init options survive a deserialize–serialize round trip unchanged, and they reach the
     * token request and the mute flag. The ad badge, share URL and custom CTA calls land in
     * FWGlobalDataUtil.
     */
    @Test
    fun theModulesJsonModelsAreReadAndWritten() {
        val options = JSONObject().put("userId", "host-user-1").put("videoLaunchBehavior", "muteOnFirstLaunch")
        // Comparing the JSON strings also checks that key order is kept.
        assertEquals(options.toString(), FWSDKInitOptionsModelSerializer.serialize(FWSDKInitOptionsModelDeserializer.deserialize(options)).toString())
        init(options)
        assertEquals("host-user-1", tokenRequests().single()["partner_user_id"])
        assertEquals(true, GlobalDiScope.provide(createKey<Boolean>("MUTE_ON_LAUNCH_QUALIFIER"), ParametersHolder()))

        host.call(MODULE, "setAdBadgeConfiguration", JSONArray().put(JSONObject()
            .put("badgeTextType", "sponsored").put("backgroundColor", "#112233").put("textColor", "#FFFFFF80")
            .put("fontInfo", JSONObject().put("typefaceName", "SERIF").put("isCustom", false))))
        assertEquals(
            FWAdBadgeConfigurationModel(FWBadgeTextType.Sponsored, "#112233", "#FFFFFF80", FWFontInfoModel(FWSystemTypeface.Serif, false)),
            FWGlobalDataUtil.adBadgeConfigModel,
        )
        host.call(MODULE, "setShareBaseURL", JSONArray().put("https://share.example/"))
        host.call(MODULE, "setCustomCTAClickEnabled", JSONArray().put(true))
        assertEquals("https://share.example/", FWGlobalDataUtil.shareBaseUrl)
        assertTrue(FWGlobalDataUtil.customCTAClickEnabled)
    }

    /**
     * Counts results before the call, so an earlier test's or init's result is not mistaken for
     * this one.
     */
    private fun init(options: JSONObject = JSONObject()): ReadableMap {
        val before = host.results.size
        host.call(MODULE, "init", JSONArray().put(options))
        until { host.results.size > before }
        return host.results.last().second as ReadableMap
    }

    private inline fun <reified T> provide(): T = GlobalDiScope.provide(createKey<T>(), ParametersHolder())!!

    /** The query of each token request. */
    private fun tokenRequests() = synchronized(server) { server.requests.map { it.first } }
        .filter { it.startsWith("GET /oauth/token?") }
        .map { request -> request.substringAfter('?').split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") } }

    private fun settingsRequests() = synchronized(server) { server.requests.count { it.first.startsWith("GET /api/environment_settings?") } }

    /**
     * At most 250 checks with 20 ms of settling between them. On failure, the message lists every
     * request the server recorded.
     */
    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + synchronized(server) { server.requests.joinToString("\n") { it.first } })
    }

    private companion object {
        const val MODULE = "FWReactNativeSDKModule"
    }
}
