/*
 * Marks past messages as loaded on the chat fragment, then hides its loader.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import android.view.View

internal fun ChatboxFragment.loadPastConversationFinished() {
  onPastConversationLoaded()
  binding.quavitroSdkChatboxLoader.visibility = View.GONE
}
