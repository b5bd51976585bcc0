/*
 * Feed page load failures, split into first page and next page, each with a cause and a message.
 */
package com.zendevia.error.videofeed

import com.zendevia.error.FwError

/** A feed's page that could not be loaded. */
sealed class VideoFeedError(errorMessage: String, val cause: Cause) : FwError(errorMessage) {
    enum class Cause { UNKNOWN, NO_INTERNET_CONNECTION }

    /**
     * The message defaults to "No internet connection" whatever cause is given.
     */
    class LoadingFirstPageFailed(errorMessage: String = NO_INTERNET_CONNECTION, cause: Cause) : VideoFeedError(errorMessage, cause)

    class LoadingNextPageFailed(errorMessage: String = NO_INTERNET_CONNECTION, cause: Cause) : VideoFeedError(errorMessage, cause)

    /**
     * e.g. LoadingNextPageFailed(cause=UNKNOWN, message=No internet connection).
     */
    override fun toString() = "${javaClass.simpleName}(cause=$cause, message=$message)"

    private companion object {
        const val NO_INTERNET_CONNECTION = "No internet connection"
    }
}
