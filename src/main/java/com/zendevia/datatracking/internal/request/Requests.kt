package com.zendevia.datatracking.internal.request

/** A request an event makes: a pixel (GET with its parameters) or a post (its parameters as JSON). */
internal interface EventRequest {
    val eventName: String
    val url: String
    val parameters: Map<String, Any>

    /** A functional request is sent whatever the tracking level. */
    val isFunctional: Boolean
}

/** A request that carries the viewer's engagement: its parameters and its properties (as JSON under "event_properties"). */
internal interface EngagementRequest {
    val parameters: MutableMap<String, Any>

    fun addParameter(key: String, value: Any) {
        parameters[key] = value
    }

    fun putProperty(key: String, value: Any)

    fun putProperties(properties: Map<String, Any>)
}

internal interface PixelRequest : EventRequest, EngagementRequest {
    override val parameters: MutableMap<String, Any>
}

/** A property sent with an event's request, once or with each. */
internal data class PropertyRequest(val name: String, val value: String, val isOnce: Boolean)

/** A pixel a VAST configuration gives for an event: its URL as given. */
internal class VastPixelRequest(override val eventName: String, override val url: String) : EventRequest {
    override val parameters: Map<String, Any> = emptyMap()
    override val isFunctional = false
}
