/*
 * Resets the conversation from history first, then on the UI scope shows the loader on first load
 * and refreshes.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import com.quavitro.conversation.sdk.QuaviTroSDK

internal suspend fun ChatboxFragment.retrieveConversation(isFirstLoad: Boolean) {
  QuaviTroSDK.conversationControllerImpl.resetConversationFromHistory(true, false)
  QuaviTroSDK.uiSdkScope {
    if (isFirstLoad) {
      showLoader()
    }
    refreshConversation()
  }
}
