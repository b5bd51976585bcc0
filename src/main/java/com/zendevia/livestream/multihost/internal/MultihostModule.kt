/*
 * Declares the multi-host DI bindings: one shared log writer, and a factory that builds a new
 * MultihostLivestreamPlayer on each request. The factory reads settings, livestream id, channel
 * name, token and uid from the caller's parameters by type and qualifier. It throws through error
 * when any of them is missing. Context, log writer and tracker come from the container.
 */
package com.zendevia.livestream.multihost.internal

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.module
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.MultihostLivestreamSettings
import com.zendevia.livestream.multihost.internal.log.MultihostLogWriter
import com.zendevia.livestream.tracking.LivestreamTracker

internal val multihostModule = module {
    // Registered under an empty qualifier. The factory below asks for it with createKey and the
    // same empty qualifier, so the two must match.
    singleProvide(MultihostLogWriter::class.java, "") {
        MultihostLogWriter()
    }

    // Callers must request LivestreamPlayer with exactly this qualifier string to reach this
    // factory.
    factoryProvide(LivestreamPlayer::class.java, "MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER") { parameters ->
        val settings = parameters.getOrNull(
            MultihostLivestreamSettings::class.java,
            "MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER"
        ) as MultihostLivestreamSettings?
            ?: error("No value found for type ${MultihostLivestreamSettings::class.java}")
        // Built first and passed in as uiProvider. Its layouts come from settings.layouts, keyed
        // by streamer count.
        val viewProvider = StreamerLayoutManager(
            context = provide(createKey("", Context::class.java), ParametersHolder()),
            layoutSettings = settings.layouts
        )
        // The uid is looked up by the boxed Integer class, so it must be supplied under that type.
        MultihostLivestreamPlayer(
            context = provide(createKey("", Context::class.java), ParametersHolder()),
            livestreamId = parameters.getOrNull(String::class.java, "feedElementId") as String?
                ?: error("No value found for type ${String::class.java}"),
            appId = settings.appId,
            channelName = parameters.getOrNull(
                String::class.java,
                "MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER"
            ) as String?
                ?: error("No value found for type ${String::class.java}"),
            token = parameters.getOrNull(String::class.java, "MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER") as String?
                ?: error("No value found for type ${String::class.java}"),
            uid = parameters.getOrNull(Int::class.javaObjectType, "MULTI_HOST_LIVESTREAM_UID") as Int?
                ?: error("No value found for type ${Int::class.javaObjectType}"),
            uiProvider = viewProvider,
            logger = provide(createKey("", MultihostLogWriter::class.java), ParametersHolder()),
            livestreamTracker = provide(createKey("", LivestreamTracker::class.java), ParametersHolder()),
        )
    }
}
