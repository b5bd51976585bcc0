package com.zendevia.environmentsettings

/** The backend's settings of the environment the SDK runs in. */
interface EnvironmentSettingsRepository {
    suspend fun fetch(): EnvironmentSettingsResult

    suspend fun getEnvConfig(): EnvironmentConfig = fetch().environmentConfig
}

/** Settings and where they came from: the stored copy ([cached]), stale or not, a fallback, or the backend ([Remote]). */
open class EnvironmentSettingsResult(
    val cached: Boolean,
    val value: EnvironmentConfig,
    val type: EnvironmentSettingsType,
) {
    val environmentConfig: EnvironmentConfig get() = value

    enum class EnvironmentSettingsType { CACHED, STALE, FALLBACK }

    /** Settings just fetched from the backend. */
    class Remote(value: EnvironmentConfig) : EnvironmentSettingsResult(false, value, EnvironmentSettingsType.CACHED)
}
