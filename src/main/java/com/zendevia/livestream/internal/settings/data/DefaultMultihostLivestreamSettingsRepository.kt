/*
 * Supplies multihost livestream settings by reading the environment settings' multi-stream config
 * and copying it into MultihostLivestreamSettings, one layout at a time. A result that came from
 * the remote source is kept in a volatile field, and later calls return it without switching to
 * IO. Any other result is rebuilt on every call.
 */
package com.zendevia.livestream.internal.settings.data

import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.livestream.MultihostLivestreamLayout
import com.zendevia.livestream.MultihostLivestreamSettings
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DefaultMultihostLivestreamSettingsRepository(
    private val environmentSettingsRepository: EnvironmentSettingsRepository,
) : MultihostLivestreamSettingsRepository {

    @Volatile
    private var cachedSettings: MultihostLivestreamSettings? = null

    override suspend fun fetch(): MultihostLivestreamSettings {
        // The volatile field is read once into a local, so the null check and the return see the
        // same value.
        val cached = cachedSettings
        if (cached != null) {
            return cached
        }

        // Two callers that both miss the cache will each fetch and map. The last remote result
        // written is the one kept.
        return withContext(Dispatchers.IO) {
            val environmentSettings = environmentSettingsRepository.fetch()
            val config = environmentSettings.environmentConfig.multiStreamConfig
            // mapValues keeps every layout key, and each list keeps its order and length; a key
            // with two entries becomes two MultihostLivestreamLayout values.
            val multihostSettings = MultihostLivestreamSettings(
                appId = config.appId,
                layouts = config.layouts.mapValues { (_, value) ->
                    value.map {
                        MultihostLivestreamLayout(
                            height = it.height,
                            width = it.width,
                            xAxis = it.xAxis,
                            yAxis = it.yAxis,
                        )
                    }
                },
            )

            // Only settings fetched from the remote source are cached
            if (environmentSettings is EnvironmentSettingsResult.Remote) {
                // Nothing in this class clears the field, so a cached remote result is returned
                // for the life of the instance.
                cachedSettings = multihostSettings
            }

            multihostSettings
        }
    }
}
