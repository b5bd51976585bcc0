package com.zendevia.livestream

import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository

private const val SINGLE_HOST = "SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER"
private const val MULTI_HOST = "MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER"

/**
 * The livestream players the host app added (single-host and multi-host, by the bindings of their
 * modules), and a new player for a stream from the module of its engine.
 */
class LivestreamPlayerFactory(
    private val modules: List<DiModule>,
    private val multihostSettingsRepository: MultihostLivestreamSettingsRepository,
) {
    fun isSingleHostSupported() = provides(SINGLE_HOST)

    fun isMultiHostSupported() = provides(MULTI_HOST)

    /**
     * A player for [streamable]: a single-host one plays its playback URL, a multi-host one joins the
     * channel of its provider's payload with the multi-host settings. Null when no module added plays
     * its engine.
     */
    suspend fun createPlayer(streamable: Streamable): LivestreamPlayer? = when (streamable.providerInfo.name) {
        LivestreamProvider.IVS -> player(
            SINGLE_HOST,
            DiParameter(streamable.id, "feedElementId"),
            DiParameter(
                when (streamable) {
                    is Livestream -> streamable.playbackUrl
                    is ShowroomLivestream -> streamable.playbackUrl
                },
                "SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER",
            ),
        )
        LivestreamProvider.AGORA -> streamable.providerInfo.payload.let { payload ->
            player(
                MULTI_HOST,
                DiParameter(streamable.id, "feedElementId"),
                DiParameter(payload?.channelName, "MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER"),
                DiParameter(payload?.token, "MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER"),
                DiParameter(payload?.uid, "MULTI_HOST_LIVESTREAM_UID"),
                DiParameter(multihostSettingsRepository.fetch(), "MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER"),
            )
        }
    }

    private fun player(qualifier: String, vararg parameters: DiParameter): LivestreamPlayer? =
        modules.firstOrNull { qualifier in it }?.provide(createKey(qualifier, LivestreamPlayer::class.java), ParametersHolder(parameters.toList()))

    private fun provides(qualifier: String) = modules.any { qualifier in it }

    private operator fun DiModule.contains(qualifier: String) = factories.keys.any { it.qualifier == qualifier }
}
