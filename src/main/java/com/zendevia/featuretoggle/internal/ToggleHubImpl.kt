/*
 * Holds toggles in memory after init loads them from the first source that returns any: remote,
 * then local storage, then bundled defaults. Remote and default toggles are also written to local
 * storage, so a later init without remote toggles finds them there. allFlags and getFlag read the
 * in-memory set directly, so before init no flags are visible.
 */
package com.zendevia.featuretoggle.internal

import com.zendevia.featuretoggle.Toggle
import com.zendevia.featuretoggle.ToggleHub

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ToggleHubImpl(
    private val defaultToggleRepository: FeatureToggleFetcher,
    private val localToggleRepository: RemoteFeatureToggleSource,
    private val remoteToggleRepository: FeatureToggleFetcher,
) : ToggleHub {

    /**
     * addAll only adds, so calling init twice merges both results instead of replacing them; the
     * set is a plain mutable set with no synchronisation.
     */
    private val toggles = mutableSetOf<Toggle>()

    override val allFlags: Set<Toggle>
        get() = toggles

    /**
     * An unknown key gives false, and if two toggles share a key, the first one found wins.
     */
    override fun getFlag(toggleName: String): Boolean = toggles.find { it.key == toggleName }?.value ?: false

    override suspend fun init() {
        withContext(Dispatchers.IO) {
            val remoteToggles = remoteToggleRepository.fetchToggles()
            // A ClassCastException is thrown here if any other RemoteFeatureToggleSource
            // implementation was injected.
            val localRepositoryImpl = localToggleRepository as LocalToggleRepositoryImpl
            if (remoteToggles.isNotEmpty()) {
                localRepositoryImpl.saveToggles(remoteToggles)
                toggles.addAll(remoteToggles)
            } else {
                val localToggles = localRepositoryImpl.fetchToggles()
                if (localToggles.isNotEmpty()) {
                    toggles.addAll(localToggles)
                } else {
                    val defaultToggles = defaultToggleRepository.fetchToggles()
                    // Saving the defaults means the next init finds them in local storage, even if
                    // the bundled resource later changes.
                    localRepositoryImpl.saveToggles(defaultToggles)
                    toggles.addAll(defaultToggles)
                }
            }
        }
    }
}
