/*
 * Forwards the SDK's video events to React Native's JS event emitter. attach stores the context,
 * looks up the reporter in the global DI scope and registers a listener on it. That listener turns
 * each event into its JS event name with name() and sends video(info) under the "video" key. The
 * context and the attached reporter live in this object across calls, and the listener reads the
 * context only when an event arrives. attach registers nothing until the graph can provide a
 * reporter, so it has to be called again after that point.
 */
package com.torbedex.bridge.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.torbedex.bridge.models.enums.FWVideoPlaybackSubEventName
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoEvent
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/** The SDK's video events for JS: each event its players report goes to JS as its fw:video:* event, with the video's info. */
object FWVideoEventUtil {
    /**
     * Replaced on every attach, so a later attach with a new context sends events through that
     * context without adding a listener.
     */
    private var context: ReactContext? = null
    /**
     * The reporter already listened to: calling attach again with the same instance registers no
     * second listener, so each event is not emitted twice.
     */
    private var attached: HostAppAnalyticsReporter? = null

    /** Sends the video events of the SDK's current graph to JS through [context]. */
    fun attach(context: ReactContext) {
        this.context = context
        // With no reporter in the graph this returns early, but the context set above is still
        // kept.
        val reporter = GlobalDiScope.provideOrNull(createKey<HostAppAnalyticsReporter>(), ParametersHolder()) ?: return
        // Compared by identity, so only the very same reporter instance is skipped.
        if (reporter === attached) return
        attached = reporter
        reporter.addVideoEventListener { event, info ->
            this.context?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit(name(event).rawValue, Arguments.createMap().apply { putMap("video", video(info)) })
        }
    }

    /** The video's info as the bridge's events carry it. */
    fun video(video: VideoInfo) = Arguments.createMap().apply {
        putString("videoId", video.id)
        putString("caption", video.caption)
        putDouble("duration", video.duration)
        putString("badge", video.badge)
        // The size keys are left out of the map when null, rather than sent as null.
        video.playerWidth?.let { putInt("playerWidth", it) }
        video.playerHeight?.let { putInt("playerHeight", it) }
        putBoolean("hasCta", video.hasCta)
        putArray("hashtags", Arguments.createArray().apply { video.hashtags.forEach(::pushString) })
        // The enum's name is lowercased, so for example LIVESTREAM is sent as "livestream".
        putString("videoType", video.videoType.name.lowercase())
        putString("feedType", video.feedType)
        putString("feedId", video.feedId)
        putString("channelId", video.channelId)
        putString("playlistId", video.playlistId)
    }

    /**
     * The when covers all seven VideoEvent values, so a new value will not compile until it is
     * mapped here.
     */
    private fun name(event: VideoEvent) = when (event) {
        VideoEvent.Impression -> FWVideoPlaybackSubEventName.Impression
        VideoEvent.Start -> FWVideoPlaybackSubEventName.Start
        VideoEvent.Pause -> FWVideoPlaybackSubEventName.Pause
        VideoEvent.Resume -> FWVideoPlaybackSubEventName.Resume
        VideoEvent.Complete -> FWVideoPlaybackSubEventName.Complete
        VideoEvent.ClickShare -> FWVideoPlaybackSubEventName.ClickShare
        VideoEvent.ClickCta -> FWVideoPlaybackSubEventName.ClickCTA
    }
}
