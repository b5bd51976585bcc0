package com.quavitro.conversation.sdk.feature.graphql

/**
 * Result of an internal API call: a value, an empty success or an error.
 */
internal sealed class ApiResponse<out T> {
    class Success<T>(val value: T) : ApiResponse<T>()

    /**
     * Typed as Nothing so this single object fits any ApiResponse type.
     */
    object EmptySuccess : ApiResponse<Nothing>()

    class Error<T>(error: Exception) : ApiResponse<T>() {
        val error: Throwable = error
    }
}
