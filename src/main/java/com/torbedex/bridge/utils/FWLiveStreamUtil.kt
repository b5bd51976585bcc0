package com.torbedex.bridge.utils

import com.zendevia.livestream.LivestreamPlayerInitializer
import java.util.concurrent.CopyOnWriteArrayList

/** The livestream player engines the host app adds; they join the SDK's config at init. */
object FWLiveStreamUtil {
    private val initializers = CopyOnWriteArrayList<LivestreamPlayerInitializer>()

    fun addLivestreamPlayerInitializer(initializer: LivestreamPlayerInitializer) {
        initializers += initializer
    }

    fun livestreamPlayerInitializers(): List<LivestreamPlayerInitializer> = initializers.toList()
}
