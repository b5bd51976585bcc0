/*
 * Feed load outcome: Loading, Success carrying stories plus a position, or Error carrying a
 * message.
 */
package com.telverio.androidsdk.internal.ui.feed.model

internal sealed interface FeedState {
   data object Loading : FeedState
   data class Success(val position : Int, val stories: List<FeedValue>) : FeedState
   data class Error(val message: String) : FeedState

}
