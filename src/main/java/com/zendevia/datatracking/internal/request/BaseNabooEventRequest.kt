/*
 * Builds a request whose URL is an injected base URL followed by the endpoint given to the
 * constructor. Its parameters sit in a concurrent map that callers fill directly. Equality,
 * hashing and the text form use only the event name, endpoint and functional flag, so two requests
 * to the same endpoint compare equal whatever their parameters hold.
 */
package com.zendevia.datatracking.internal.request

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import java.util.concurrent.ConcurrentHashMap

internal class BaseNabooEventRequest(private val endPoint: String) : EventRequest {

    override val eventName = "video_started_playing"

    /**
     * Looked up once, when the request is constructed; if the DI scope has no value under this
     * key, construction throws IllegalStateException.
     */
    val baseUrl: String = GlobalDiScope.provide<String>(
        createKey("NABOO_BASE_URL_QUALIFIER", String::class.java),
        ParametersHolder()
    ) ?: throw IllegalStateException("No value found for type ${String::class.java}")

    override val isFunctional: Boolean = true

    private val parameterMap = ConcurrentHashMap<String, Any>()

    // Callers get the parameters themselves, which enrichers add to
    override val parameters: MutableMap<String, Any>
        get() = parameterMap

    override val url: String
        get() = "$baseUrl$endPoint"

    /**
     * Uses the same three fields that equals compares, so equal requests get equal hashes;
     * parameters are left out of both.
     */
    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = result * 31 + endPoint.hashCode()
        result = result * 31 + (if (isFunctional) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseNabooEventRequest) return false
        if (eventName != other.eventName) return false
        if (endPoint != other.endPoint) return false
        if (isFunctional != other.isFunctional) return false
        return true
    }

    override fun toString(): String {
        return "BaseNabooEventRequest(eventName=$eventName, endPoint=$endPoint, isFunctional=$isFunctional)"
    }
}
