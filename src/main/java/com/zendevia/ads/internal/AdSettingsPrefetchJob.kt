package com.zendevia.ads.internal

import com.zendevia.common.ad.AdSettings

/**
 * Loads the settings cached by the repository.
 */
internal class AdSettingsPrefetchJob(
    private val repository: DefaultAdSettingsRepository
) {
    /**
     * The result is nullable and is passed through unchanged.
     */
    suspend fun run(): AdSettings? {
        return repository.loadCachedSettingsLocked()
    }
}
