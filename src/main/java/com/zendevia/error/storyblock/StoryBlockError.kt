package com.zendevia.error.storyblock

import com.zendevia.error.FwError

/** A story block's feed that could not be loaded. */
sealed class StoryBlockError(message: String, val cause: Cause) : FwError(message) {
    enum class Cause { UNKNOWN, NO_INTERNET_CONNECTION }

    class LoadingFailed(cause: Cause, message: String) : StoryBlockError(message, cause)

    override fun toString() = "${javaClass.simpleName}(cause=$cause, message=$message)"
}
