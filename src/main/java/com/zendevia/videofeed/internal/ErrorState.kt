/*
 * UI state carrying an error message, printed as Error(message=...).
 */
package com.zendevia.videofeed.internal

data class ErrorState(val message: String) : VideoFeedUiState {
    override fun toString(): String = "Error(message=$message)"
}
