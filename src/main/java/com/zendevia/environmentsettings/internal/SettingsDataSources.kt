/*
 * Fetches an environment's settings from the backend and keeps the last copy per environment in
 * key-value storage, with its save time. The remote source sends a GET and parses the body. The
 * local source stores Gson JSON under keys ending with the enum name and counts a copy expired an
 * hour after it was saved.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.CommerceTrackingConfig
import com.zendevia.environmentsettings.EnvironmentConfig
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.storage.KeyValueStorage
import com.zendevia.utility.TimeHelper

/** The environments whose settings the backend serves; the SDK runs in [RestApiSettings.baseUrl]. */
enum class EnvironmentType { RELEASE, STAGING }

internal object RestApiSettings {
    /**
     * Mutable and process-wide; a getSettings call without an argument reads it at call time.
     */
    var baseUrl = EnvironmentType.RELEASE
}

internal object CommerceTrackingDefaults {
    val DEFAULT_CONFIG = CommerceTrackingConfig(24, emptyList(), emptyList(), 24, emptyList())
}

internal class RemoteSettingsDataSource(
    private val httpClient: HttpClient,
    private val parser: EnvironmentConfigParser,
) {
    /** Throws when the backend can't be reached, answers an error or settings that don't parse. */
    suspend fun getSettings(environment: EnvironmentType = RestApiSettings.baseUrl): EnvironmentConfig {
        // The environment goes as its lowercased name, e.g. STAGING gives environment=staging.
        val request = HttpRequest.Builder("/api/environment_settings")
            .queryParameters(mapOf("environment" to environment.name.lowercase()))
            .method(HttpRequest.Method.GET)
            .build()
        // An error state's exception is rethrown as is.
        return when (val state = httpClient.execute(request)) {
            is RequestState.Success -> parser.parse(state.value)
            is RequestState.Error -> throw state.e
        }
    }
}

/** The last settings fetched for each environment, and when; older than [MAX_AGE_MILLIS] they are expired. */
internal class LocalSettingsDataSource(
    private val keyValueStorage: KeyValueStorage,
    private val gson: Gson,
    private val timeHelper: TimeHelper,
) {
    /**
     * An empty string counts as absent, and JSON that fails to parse gives null.
     */
    fun getSettings(environment: EnvironmentType): EnvironmentConfig? =
        keyValueStorage.getString(SETTINGS_KEY + environment.name).takeIf { it.isNotEmpty() }
            ?.let { runCatching { gson.fromJson(it, EnvironmentConfig::class.java) }.getOrNull() }

    /**
     * A missing save time counts as zero, so a copy never saved is expired. Saved at 1,000 and
     * checked at 3,601,001, a copy is 3,600,001 ms old, just past the limit.
     */
    fun isExpired(environment: EnvironmentType): Boolean =
        timeHelper.getNowTimeMillis() - (keyValueStorage.getOrNull<Long>(SAVED_AT_KEY + environment.name) ?: 0) > MAX_AGE_MILLIS

    fun saveSettings(environmentType: EnvironmentType, settings: EnvironmentConfig) {
        keyValueStorage.setValue(SETTINGS_KEY + environmentType.name, gson.toJson(settings))
        keyValueStorage.setValue(SAVED_AT_KEY + environmentType.name, timeHelper.getNowTimeMillis())
    }

    companion object {
        const val SETTINGS_KEY = "environment_settings_"
        const val SAVED_AT_KEY = "environment_settings_saved_at_"
        const val MAX_AGE_MILLIS = 60 * 60 * 1000L
    }
}
