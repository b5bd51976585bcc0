package com.zendevia.ads.internal

import com.zendevia.ads.model.AdSettingsResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Loads ad settings from up to three concurrent coroutines:
 *
 *  - **prefetch** – reads the cached settings (always runs)
 *  - **live** – loads the channel settings (runs only
 *    when [channelId] is non-null)
 *  - **global** – loads the playlist settings (runs
 *    only when [playlistId] is non-null)
 *
 * The results are awaited in that order and combined into one [AdSettingsResponse].
 */
internal class AdSettingsResponseFetcher(
    private val channelId: String?,
    private val playlistId: String?,
    private val repository: DefaultAdSettingsRepository,
) {
    /**
     * Inside coroutineScope, a failure in any load cancels the other loads and is rethrown from
     * fetch. Fetch returns only after every started load has finished.
     */
    suspend fun fetch(): AdSettingsResponse = coroutineScope {
        // ── PREFETCH ─────────────────────────────────────────────────────────
        val prefetchJob = async { AdSettingsPrefetchJob(repository).run() }

        // ── LIVE  (optional) ─────────────────────────────────────────────────
        val liveJob = channelId?.let {
            async { repository.loadChannelSettings(it) }
        }

        // ── GLOBAL  (optional) ───────────────────────────────────────────────
        val globalJob = playlistId?.let {
            async { repository.loadPlaylistSettings(it) }
        }

        // All loads start before the first await, so they run concurrently. A null id leaves its
        // field null.
        AdSettingsResponse(
            appLevelConfig      = prefetchJob.await(),
            channelLevelConfig  = liveJob?.await(),
            playlistLevelConfig = globalJob?.await(),
        )
    }
}
