/*
 * Assembles a ToggleHub from three toggle sources. These are the bundled defaults read through the
 * Context, toggles stored in KeyValueStorage, and remote toggles fetched over HttpClient using the
 * OAuth app id. create is the only public entry point, and the private builders only wire each
 * source's dependencies. Each create call builds new source and hub instances, but hubs built over
 * the same storage read and write the same persisted toggles.
 */
package com.zendevia.featuretoggle

import android.content.Context

import com.zendevia.featuretoggle.internal.DefaultToggleRepository
import com.zendevia.featuretoggle.internal.FeatureToggleFetcher
import com.zendevia.featuretoggle.internal.FeatureToggleLogWriter
import com.zendevia.featuretoggle.internal.LocalToggleRepositoryImpl
import com.zendevia.featuretoggle.internal.RemoteFeatureToggleSource
import com.zendevia.featuretoggle.internal.RemoteFeatureToggles
import com.zendevia.featuretoggle.internal.ToggleHubImpl
import com.zendevia.network.http.HttpClient
import com.zendevia.storage.KeyValueStorage

object ToggleHubFactory {

    private fun createDefaultToggleRepository(
        context: Context,
    ): FeatureToggleFetcher =
        DefaultToggleRepository(
            context = context,
        )

    /**
     * ToggleHubImpl casts this source back to LocalToggleRepositoryImpl, so this builder must keep
     * returning that class or init will throw.
     */
    private fun createLocalToggleRepository(
        keyValueStorage: KeyValueStorage,
    ): RemoteFeatureToggleSource =
        LocalToggleRepositoryImpl(
            keyValueStorage = keyValueStorage,
            logger = FeatureToggleLogWriter(),
        )

    private fun createRemoteToggleRepository(
        httpClient: HttpClient,
        oauthAppId: String,
    ): FeatureToggleFetcher =
        RemoteFeatureToggles(
            httpClient = httpClient,
            oauthAppId = oauthAppId,
        )

    fun create(
        context: Context,
        httpClient: HttpClient,
        keyValueStorage: KeyValueStorage,
        oauthAppId: String,
    ): ToggleHub =
        ToggleHubImpl(
            defaultToggleRepository = createDefaultToggleRepository(context = context),
            localToggleRepository = createLocalToggleRepository(keyValueStorage = keyValueStorage),
            remoteToggleRepository = createRemoteToggleRepository(httpClient = httpClient, oauthAppId = oauthAppId),
        )
}
