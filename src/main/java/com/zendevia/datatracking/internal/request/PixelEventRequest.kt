/*
 * Describes a pixel request whose URL is an injected base URL, then the path ("trk" unless another
 * is given), a slash and the event name. Its parameters sit in a concurrent map. putProperty and
 * putProperties gather custom properties into one JSON object, which is stored as a string under
 * the event_properties key. Equality and hashing use only the event name, path and functional
 * flag.
 */
package com.zendevia.datatracking.internal.request

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

internal class PixelEventRequest(
    override val eventName: String,
    private val path: String = "trk"
) : PixelRequest {

    /**
     * Looked up once, when the request is constructed; if the DI scope has no value under this
     * key, construction throws IllegalStateException.
     */
    private val baseUrl: String = GlobalDiScope.provide<String>(
        createKey("PIXEL_BASE_URL_QUALIFIER", String::class.java),
        ParametersHolder()
    ) ?: throw IllegalStateException("No value found for type ${String::class.java}")
    override val isFunctional: Boolean = false
    private val parameterMap = ConcurrentHashMap<String, Any>()

    // Callers get the parameters themselves, which enrichers add to
    override val parameters: MutableMap<String, Any>
        get() = parameterMap

    override val url: String
        get() = "$baseUrl$path/$eventName"

    override fun putProperty(key: String, value: Any) {
        // Parses any earlier JSON text and merges into it, so repeated calls add up and a repeated
        // key is overwritten. Example: putProperty("a", 1) then putProperty("b", 2) leaves
        // {"a":1,"b":2}.
        val eventParametersMap = if (parameterMap.containsKey(List.EVENT_PROPERTIES)) {
            // The cast assumes the entry is a String, which is how both put methods store it; a
            // non-String put under this key through parameters would make this throw.
            JSONObject(parameterMap[List.EVENT_PROPERTIES] as String)
        } else {
            JSONObject()
        }
        eventParametersMap.put(key, value)
        parameterMap[List.EVENT_PROPERTIES] = eventParametersMap.toString()
    }

    override fun putProperties(properties: Map<String, Any>){
        val eventParametersMap = if (parameterMap.containsKey(List.EVENT_PROPERTIES)) {
            JSONObject(parameterMap[List.EVENT_PROPERTIES] as String)
        } else {
            JSONObject()
        }
        // Entries are added in the map's iteration order; an empty map still stores "{}" under the
        // key.
        properties.forEach { (key, value) ->
            eventParametersMap.put(key, value)
        }
        parameterMap[List.EVENT_PROPERTIES] = eventParametersMap.toString()
    }

    object List {
        const val EVENT_PROPERTIES = "event_properties"
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = result * 31 + path.hashCode()
        result = result * 31 + (if (isFunctional) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PixelEventRequest) return false
        if (eventName != other.eventName) return false
        if (path != other.path) return false
        if (isFunctional != other.isFunctional) return false
        return true
    }

    override fun toString(): String {
        return "BasePixelEventRequest(eventName=$eventName, path=$path, isFunctional=$isFunctional)"
    }
}
