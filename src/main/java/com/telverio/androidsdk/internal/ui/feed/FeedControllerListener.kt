/*
 * Callbacks through which feed content reports readiness, navigation, viewing, errors and link
 * clicks; closeFeed defaults to a manual dismiss state.
 */
package com.telverio.androidsdk.internal.ui.feed

import com.telverio.androidsdk.OnDismissState

internal interface FeedControllerListener {
    fun playerIsReady()
    fun previousItem()
    fun nextItem(state: OnDismissState)
    fun closeFeed(state: OnDismissState = OnDismissState.OnDismissManual)
    fun contentViewed()
    fun contentError(errorMessage: String)
    fun onContentLinkClick(href:String): Boolean
}
