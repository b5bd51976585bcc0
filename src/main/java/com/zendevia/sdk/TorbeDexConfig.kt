package com.zendevia.sdk

import android.content.Context
import com.zendevia.imageloading.ImageLoader
import com.zendevia.livestream.LivestreamPlayerInitializer

/** What the SDK is started with: the host app's client id and options, and the backend's base URLs. */
class TorbeDexConfig private constructor(builder: Builder) {
    val context: Context = builder.context.applicationContext
    val clientId: String = requireNotNull(builder.clientId) { "A client id is required" }
    val userId: String? = builder.userId
    val checksumRequired = builder.checksumRequired
    val enableCache = builder.enableCache
    val muteOnLaunch = builder.muteOnLaunch
    val imageLoader: ImageLoader? = builder.imageLoader
    val livestreamPlayerInitializers: List<LivestreamPlayerInitializer> = builder.livestreamPlayerInitializers.toList()

    /** The REST API (token, feature flags, environment settings). */
    val apiBaseUrl = Companion.apiBaseUrl

    /** Tracking and diagnostics pixels. */
    val pixelBaseUrl = Companion.pixelBaseUrl

    /** Tracking events posted as JSON. */
    val eventsBaseUrl = Companion.eventsBaseUrl

    /** Livestreams' interaction channel. */
    val webSocketUrl = Companion.webSocketUrl

    class Builder(internal val context: Context) {
        internal var clientId: String? = null
        internal var userId: String? = null
        internal var checksumRequired = false
        internal var enableCache = true
        internal var muteOnLaunch = false
        internal var imageLoader: ImageLoader? = null
        internal val livestreamPlayerInitializers = mutableListOf<LivestreamPlayerInitializer>()

        fun clientId(clientId: String) = apply { this.clientId = clientId }
        fun userId(userId: String) = apply { this.userId = userId }
        fun checksumRequired(checksumRequired: Boolean) = apply { this.checksumRequired = checksumRequired }
        fun enableCache(enableCache: Boolean) = apply { this.enableCache = enableCache }
        fun muteOnLaunch(muteOnLaunch: Boolean) = apply { this.muteOnLaunch = muteOnLaunch }
        fun imageLoader(imageLoader: ImageLoader) = apply { this.imageLoader = imageLoader }
        fun addLivestreamPlayerInitializer(initializer: LivestreamPlayerInitializer) = apply { livestreamPlayerInitializers += initializer }

        fun build() = TorbeDexConfig(this)
    }

    /** The backend's base URLs that each config takes. The hosts here are placeholders: a setting points them at a server. */
    companion object {
        var apiBaseUrl = "https://api.zendevia.invalid/"
        var pixelBaseUrl = "https://pixel.zendevia.invalid/"
        var eventsBaseUrl = "https://events.zendevia.invalid/"
        var webSocketUrl = "wss://socket.zendevia.invalid/socket"
    }
}
