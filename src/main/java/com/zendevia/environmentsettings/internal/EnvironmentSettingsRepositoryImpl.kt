package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.internal.log.SettingsLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EnvironmentSettingsRepositoryImpl(
    private val remoteDataSource: RemoteSettingsDataSource,
    private val localDataSource: LocalSettingsDataSource,
    private val logger: SettingsLogger,
) : EnvironmentSettingsRepository {
    private val mutex: Mutex = Mutex()

    /**
     * Valid, unexpired local settings win. Valid but expired ones come back as STALE. Anything
     * else is fetched remotely and stored.
     */
    override suspend fun fetch(): EnvironmentSettingsResult? {
        mutex.withLock {
            return withContext(Dispatchers.IO) {
                // Settings are stored per base URL, so each environment keeps its own cached copy.
                val currentEnvironment = RestApiSettings.baseUrl
                val existingSettings =
                    localDataSource.getSettings(environment = currentEnvironment)
                // Invalid or absent local settings skip the cache entirely and go straight to the
                // remote source.
                if (existingSettings?.isValid() == true) {
                    val isExpired = localDataSource.isExpired(environment = currentEnvironment)
                    if (!isExpired) {
                        return@withContext EnvironmentSettingsResult(
                            cached = true,
                            value = existingSettings,
                            type = EnvironmentSettingsResult.EnvironmentSettingsType.CACHED,
                        )
                    } else {
                        val staleResult = EnvironmentSettingsResult(
                            cached = true,
                            value = existingSettings,
                            type = EnvironmentSettingsResult.EnvironmentSettingsType.STALE,
                        )
                        // return stale or fetch new in background, call this function again on IO thread
                        launch {
                            // fetch in background ignoring any errors
                            kotlin.runCatching { fetch() }
                        }
                        return@withContext staleResult
                    }
                } else {
                    return@withContext try {
                        val remoteSettings = remoteDataSource.getSettings()
                        // Saved before returning so the next call is served from the local copy.
                        localDataSource.saveSettings(
                            environmentType = currentEnvironment,
                            settings = remoteSettings,
                        )
                        // Freshly downloaded settings are marked cached = false, yet typed CACHED.
                        EnvironmentSettingsResult(
                            cached = false,
                            value = remoteSettings,
                            type = EnvironmentSettingsResult.EnvironmentSettingsType.CACHED,
                        )
                    } catch (e: Exception) {
                        // Release failures are logged and rethrown without any fallback.
                        if (currentEnvironment == EnvironmentType.RELEASE) {
                            logger.e(
                                exception = e,
                                message = "Failed to fetch release environment settings.",
                            )
                            throw e
                        }
                        val settings = fetch()
                        // A non-null retry result is reported as uncached FALLBACK settings.
                        if (settings != null) {
                            EnvironmentSettingsResult(
                                cached = false,
                                value = settings.value,
                                type = EnvironmentSettingsResult.EnvironmentSettingsType.FALLBACK,
                            )
                        } else {
                            // No settings at all: log with the environment name and rethrow the
                            // original exception.
                            logger.e(
                                exception = e,
                                message = "Failed to fetch any environment settings for env=${currentEnvironment.name}",
                            )
                            throw e
                        }
                    }
                }
            }
        }
    }
}
