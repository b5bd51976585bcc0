package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.request.EventRequest
import com.zendevia.datatracking.internal.request.PixelEventRequest
import com.zendevia.datatracking.internal.request.PropertyRequest

/**
 * Creates a [PixelEventRequest] named [requestName], applies [requestLambda] to it
 * and adds it to the requests of this event.
 */
internal fun TrackingEvent.addRequest(
    requestName: String,
    requestLambda: (EventRequest) -> Unit = DefaultRequestLambda.instance,
) {
    val request = PixelEventRequest(requestName)
    // The lambda configures the request before it is added, so its changes are already in place
    // when the request appears in requests. With the default lambda, the request keeps only its
    // name.
    requestLambda(request)
    requests.add(request)
}

/**
 * Extension function to convert a list of values (or null) into a list of [PropertyRequest] instances.
 *
 * This extension first checks if the receiver is null. If it is, an empty list is returned.
 * Otherwise, it maps each value in the list to its respective [PropertyRequest],
 * using the provided `requestName` for all instances and with `isOnce` set to false.
 *
 *
 * @param requestName The name to be used for each [PropertyRequest].
 * @return A list of [PropertyRequest] instances or an empty list if the receiver is null.
 */
internal fun List<String>?.toRequests(requestName: String) = this?.map { value ->
    PropertyRequest(name = requestName, value = value, isOnce = false)
} ?: emptyList()
