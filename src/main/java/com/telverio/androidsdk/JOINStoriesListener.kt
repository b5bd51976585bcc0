/*
 * Callback interface for link clicks, player loading, dismissal and fetch outcomes; every method
 * has a default body, so implementers override only what they need.
 */
package com.telverio.androidsdk

interface JOINStoriesListener {
    fun onContentLinkClick(link: String): Boolean { return false }
    fun onPlayerLoaded() {}
    fun onPlayerDismissed(type: OnDismissState) {}
    fun onTriggerFetchSuccess(itemCount: Int) {}
    fun onTriggerFetchEmpty() {}
    fun onTriggerFetchError(errorMessage: String) {}
    fun onPlayerFetchSuccess() {}
    fun onPlayerFetchError(errorMessage: String) { }
}
