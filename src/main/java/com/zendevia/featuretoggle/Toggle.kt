package com.zendevia.featuretoggle

/** A feature flag. */
data class Toggle(val key: String, val value: Boolean)

/** The feature flags: the backend's, else the stored copy, else the bundled defaults. */
interface ToggleHub {
    val allFlags: Set<Toggle>

    fun getFlag(toggleName: String): Boolean

    suspend fun init()
}
