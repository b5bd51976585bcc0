package com.zendevia.datatracking.internal.config.remote

/** A tracking configuration at a URL (an ad's VAST tag). */
internal data class ConfigRequest(val url: String)

/** The pixel configuration of a video, by its id. */
internal open class VideoPixelsRequest(val id: String, val queryParameters: Map<String, String>)

/** The pixel configuration of the video [eventName] names, with the parameters of its playback. */
internal class EventRequest(eventName: String, params: Map<String, String>) : VideoPixelsRequest(eventName, params)

internal sealed class ConfigResult

internal class ConfigResultEmpty(val e: Throwable) : ConfigResult()

internal class ConfigResultSuccess(val configString: String) : ConfigResult() {
    val xml get() = configString
}
