/*
 * Carries the REST API exception from a failed satisfaction step submission and, when invoked on a
 * chatbox fragment, reports it through onRetryFailed.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal class SatisfactionStepSubmitFailedNotification(private val error: QuaviTroSDK.RestApiException) :
  (ChatboxFragmentCallback) -> Unit {

  override fun invoke(fragment: ChatboxFragmentCallback) {
    fragment.onRetryFailed(error)
  }
}
