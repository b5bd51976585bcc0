/*
 * Serves environment settings from a per-environment local cache and goes to the remote source
 * only when the cache has no valid entry. Expired but valid settings are returned as STALE while a
 * refresh runs in the background. A Mutex serialises cache reads and remote fetches. When a
 * non-release environment fails, the code retries with the release environment and returns its
 * value as FALLBACK; a release failure is logged and rethrown.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.internal.log.SettingsLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EnvironmentSettingsRepositoryImpl(
    private val remoteDataSource: RemoteSettingsDataSource,
    private val localDataSource: LocalSettingsDataSource,
    private val logger: SettingsLogger,
) : EnvironmentSettingsRepository {
    /**
     * Mutex is not reentrant, so the stale refresh is launched rather than run inline; run inline
     * inside withLock, it would deadlock, while launched it suspends until the current call
     * releases the lock.
     */
    private val mutex: Mutex = Mutex()

    /** Where stale settings are refreshed: the refresh outlives the call that found them stale. */
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The public entry point uses RestApiSettings.baseUrl as the environment to load.
     */
    override suspend fun fetch(): EnvironmentSettingsResult = fetch(RestApiSettings.baseUrl)

    private suspend fun fetch(currentEnvironment: EnvironmentType): EnvironmentSettingsResult {
        // On success the try block returns directly, so the code below the catch runs only when an
        // exception was caught.
        val failure = try {
            return mutex.withLock {
                withContext(Dispatchers.IO) {
                    // Settings are stored per environment, so each environment keeps its own cached copy.
                    val existingSettings =
                        localDataSource.getSettings(environment = currentEnvironment)
                    // A null cache entry and an invalid one are treated the same way and both go
                    // to the remote source.
                    if (existingSettings?.isValid() == true) {
                        val isExpired = localDataSource.isExpired(environment = currentEnvironment)
                        if (!isExpired) {
                            EnvironmentSettingsResult(
                                cached = true,
                                value = existingSettings,
                                type = EnvironmentSettingsResult.EnvironmentSettingsType.CACHED,
                            )
                        } else {
                            // return stale and fetch new in background, once this call has let go of the lock
                            backgroundScope.launch {
                                // fetch in background ignoring any errors
                                kotlin.runCatching { mutex.withLock { fetchRemote(currentEnvironment) } }
                            }
                            EnvironmentSettingsResult(
                                cached = true,
                                value = existingSettings,
                                type = EnvironmentSettingsResult.EnvironmentSettingsType.STALE,
                            )
                        }
                    } else {
                        // Remote or storage errors from here propagate to the catch below.
                        fetchRemote(currentEnvironment)
                    }
                }
            }
        } catch (e: Exception) {
            e
        }
        // Release has no fallback, which also ends the recursion, since the fallback below calls
        // fetch(RELEASE).
        if (currentEnvironment == EnvironmentType.RELEASE) {
            logger.e(
                exception = failure,
                message = "Failed to fetch release environment settings.",
            )
            throw failure
        }
        // Another environment falls back to the release settings, reported as uncached FALLBACK settings.
        val settings = kotlin.runCatching { fetch(EnvironmentType.RELEASE) }.getOrNull()
        if (settings != null) {
            // The result is reported as not cached even when the release settings came from the
            // cache.
            return EnvironmentSettingsResult(
                cached = false,
                value = settings.value,
                type = EnvironmentSettingsResult.EnvironmentSettingsType.FALLBACK,
            )
        }
        // When both attempts fail, the original environment's exception is thrown, not the release
        // one.
        logger.e(
            exception = failure,
            message = "Failed to fetch any environment settings for env=${currentEnvironment.name}",
        )
        throw failure
    }

    /**
     * The settings are saved before they are returned, so a save failure surfaces as a fetch
     * failure.
     */
    private suspend fun fetchRemote(environment: EnvironmentType): EnvironmentSettingsResult {
        val remoteSettings = remoteDataSource.getSettings(environment)
        localDataSource.saveSettings(
            environmentType = environment,
            settings = remoteSettings,
        )
        return EnvironmentSettingsResult.Remote(remoteSettings)
    }
}
