/*
 * Applies the server's reply to a GDPR consent answer. An error is reported to the fragments;
 * otherwise the answer is stored, and only an acceptance goes on to reset the conversation from
 * history and report success.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import kotlinx.coroutines.CoroutineScope

internal class GdprAnswerResultTask(
  private val response: ApiResponse<*>,
  private val controller: ConversationControllerImpl,
  private val accepted: Boolean
) {

  suspend fun CoroutineScope.execute() {

    // On an error the stored consent stays unchanged and no reset happens, because the method
    // returns before the preference write.
    if (response is ApiResponse.Error) {
      controller.notifyFragments(GdprAnswerErrorNotification(controller, response))
      return
    }

    PreferencesAccessor.setItem(PreferenceItem.GDPR_CONSENT, accepted)

    // A refusal is still stored, but the method stops here, so no reset and no success
    // notification follow.
    if (!accepted) return

    this.logWithException(Logger.Level.VERBOSE, "handleGDPRAnswer: GDPR accepted", null)
    controller.resetConversationFromHistory(fromStart = true, silent = true)

    controller.notifyFragments(GdprAnswerSuccessNotification(controller))
  }
}
