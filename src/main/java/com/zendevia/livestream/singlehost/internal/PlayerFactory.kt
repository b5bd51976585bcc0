/*
 * Builds a SingleHostLivestreamPlayer for each factory request, taking the livestream id and
 * playback URL from the caller's parameters and the context, logger and tracker from the module.
 */
package com.zendevia.livestream.singlehost.internal

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogger
import com.zendevia.livestream.tracking.LivestreamTracker

internal class PlayerFactory(private val module: DiModule) : (ParametersHolder) -> SingleHostLivestreamPlayer {
    override fun invoke(parametersHolder: ParametersHolder): SingleHostLivestreamPlayer {
        // Shared dependencies are looked up with an empty qualifier and empty parameters,
        // independent of what the caller passed.
        val context: Context = module.provide(createKey("", Context::class.java), ParametersHolder())

        // Both strings are required: a missing "feedElementId" or playback URL parameter throws
        // IllegalStateException instead of building a player.
        return SingleHostLivestreamPlayer(
            context = context,
            livestreamId = parametersHolder.getOrNull(String::class.java, "feedElementId") ?: throw IllegalStateException("No value found for type ${String::class.java}"),
            playbackUrl = parametersHolder.getOrNull(
                String::class.java,
                "SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER"
            )
                ?: throw IllegalStateException("No value found for type ${String::class.java}"),
            logger = module.provide(createKey("", SingleHostLogger::class.java), ParametersHolder()),
            livestreamTracker = module.provide(createKey("", LivestreamTracker::class.java), ParametersHolder())
        )
    }
}
