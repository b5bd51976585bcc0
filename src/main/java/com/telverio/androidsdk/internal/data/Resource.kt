/*
 * Holds the outcome of a load: success with data, error with a message and optional data, or
 * loading with optional data.
 */
package com.telverio.androidsdk.internal.data

internal sealed class Resource<out T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<out T>(data: T) : Resource<T>(data)
    class Error<out T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<out T>(data: T? = null) : Resource<T>(data)
}
