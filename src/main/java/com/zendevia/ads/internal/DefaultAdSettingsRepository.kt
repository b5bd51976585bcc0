/*
 * Resolves the ad settings that apply to one playlist and channel by downloading app, channel and
 * playlist settings through the API and picking the most specific valid one. Each level has its
 * own cache: the app level is loaded once under a mutex, while channel and playlist results are
 * kept in maps keyed by id. The chosen result is stored in effectiveSettings, so later calls
 * return it without going through the lookups again.
 */
package com.zendevia.ads.internal

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.internal.remote.AdSettingsApi
import com.zendevia.ads.model.AdSettingsResponse
import com.zendevia.common.ad.AdSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DefaultAdSettingsRepository constructor(
    private val settingsDownloader: AdSettingsApi,
    private val playlistId: String?,
    private val channelId: String?
) : AdSettingsRepository {

    /**
     * Null results are stored too, so an id whose download returned null is not requested again.
     */
    private val playlistSettingsCache: HashMap<String, AdSettings?> = HashMap()
    private val channelSettingsCache: HashMap<String, AdSettings?> = HashMap()
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val settingsMutex = Mutex()

    @Volatile
    private var cachedSettings: AdSettings? = null
    /**
     * Only a non-null result short-circuits later calls; a null result makes the next call resolve
     * all levels again, reusing whatever the level caches already hold.
     */
    private var effectiveSettings: AdSettings? = null

    // Checked again under the lock so the settings are downloaded at most once.
    internal suspend fun loadCachedSettingsLocked(): AdSettings? {
        // Fast path without the lock; @Volatile makes a value written under the lock visible here.
        cachedSettings?.let { return it }
        settingsMutex.withLock {
            if (cachedSettings != null) return cachedSettings
            cachedSettings = settingsDownloader.getOauthAppAdSettings()
        }
        return cachedSettings
    }

    internal suspend fun loadPlaylistSettings(playlistId: String): AdSettings? {
        // An empty id returns null without caching or downloading anything.
        if (playlistId.isEmpty()) {
            return null
        }

        // containsKey is used rather than a null check so that a cached null still counts as a
        // hit.
        if (playlistSettingsCache.containsKey(playlistId)) {
            return playlistSettingsCache[playlistId]
        }

        val settings = settingsDownloader.getPlaylistAdSettings(playlistId)
        playlistSettingsCache[playlistId] = settings

        return settings
    }

    internal suspend fun loadChannelSettings(channelId: String): AdSettings? {
        if (channelId.isEmpty()) {
            return null
        }

        if (channelSettingsCache.containsKey(channelId)) {
            return channelSettingsCache[channelId]
        }

        val settings = settingsDownloader.getChannelAdSettings(channelId)
        channelSettingsCache[channelId] = settings

        return settings
    }

    private suspend fun fetchEffectiveSettings(playlistId: String?, channelId: String?): AdSettings? {
        if (effectiveSettings != null) {
            return effectiveSettings
        }

        // The three levels are loaded one after another on the IO dispatcher.
        val response = withContext(ioDispatcher) {
            AdSettingsResponse(
                appLevelConfig = loadCachedSettingsLocked(),
                channelLevelConfig = channelId?.let { loadChannelSettings(it) },
                playlistLevelConfig = playlistId?.let { loadPlaylistSettings(it) }
            )
        }

        // Playlist wins over channel, and channel over app. For example, an invalid playlist
        // config and a valid channel config give the channel config; if neither is valid, the app
        // config is returned even when it is null.
        val settings = when {
            response.playlistLevelConfig?.isValidAdConfig() == true -> response.playlistLevelConfig
            response.channelLevelConfig?.isValidAdConfig() == true -> response.channelLevelConfig
            else -> response.appLevelConfig
        }
        effectiveSettings = settings

        return settings
    }

    override suspend fun getEffectiveAdSettings(): AdSettings? = fetchEffectiveSettings(
        playlistId = playlistId,
        channelId = channelId
    )
}
