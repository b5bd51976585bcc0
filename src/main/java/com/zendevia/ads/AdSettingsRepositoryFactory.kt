/*
 * Builds the DefaultAdSettingsRepository from the DiModule when invoked, ignoring the passed
 * parameters.
 */
package com.zendevia.ads

import com.zendevia.ads.internal.DefaultAdSettingsRepository
import com.zendevia.ads.internal.remote.AdSettingsApi
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class AdSettingsRepositoryFactory(private val module: DiModule) :
    (ParametersHolder) -> AdSettingsRepository {

    override fun invoke(paramsHolder: ParametersHolder): AdSettingsRepository {
        // Channel and playlist ids use provideOrNull, so either may be null and the repository
        // then receives null for that level, while the AdSettingsApi downloader is fetched with
        // provide.
        return DefaultAdSettingsRepository(
            channelId = module.provideOrNull(createKey("CHANNEL_ID_QUALIFIER", String::class.java), ParametersHolder()),
            playlistId = module.provideOrNull(createKey("PLAYLIST_ID_QUALIFIER", String::class.java), ParametersHolder()),
            settingsDownloader = module.provide(createKey("", AdSettingsApi::class.java), ParametersHolder()),
        )
    }
}
