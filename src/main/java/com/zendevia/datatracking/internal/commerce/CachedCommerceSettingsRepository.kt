/*
 * Loads the commerce tracking config from the environment settings on the IO dispatcher and keeps
 * it in memory. A mutex makes concurrent first callers wait, so only one load runs at a time and
 * later calls return the cached value.
 */
package com.zendevia.datatracking.internal.commerce

import com.zendevia.environmentsettings.CommerceTrackingConfig
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class CachedCommerceSettingsRepository(
    private val environmentSettingsRepository: EnvironmentSettingsRepository
) : CommerceSettingsRepository {
    @Volatile
    private var cachedConfig: CommerceTrackingConfig? = null
    private val mutex = Mutex()

    override suspend fun getCommerceTrackingConfig(): CommerceTrackingConfig {
        return mutex.withLock {
            cachedConfig?.let { config -> return config }

            return withContext(Dispatchers.IO) {
                // A missing config throws and leaves the cache empty, so the next call tries the
                // load again.
                environmentSettingsRepository.getEnvConfig().commerceTrackingConfig
                    ?: throw IllegalStateException("Commerce tracking config is not found.")
            }.also { config -> cachedConfig = config }
        }
    }
}
