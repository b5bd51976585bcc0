/*
 * Sends the visitor's GDPR consent answer to the GraphQL API. It then hands the response, together
 * with the controller and the answer, to GdprAnswerResultTask, which runs inside
 * QuaviTroSDK.uiSdkScope.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK

internal class GdprAnswerRequestTask(
  private val controller: ConversationControllerImpl,
  private val accepted: Boolean
) {

  suspend fun execute() {
    val response = controller.graphQlApi.sendGDPRConsent(accepted)
    QuaviTroSDK.uiSdkScope {
      GdprAnswerResultTask(
        response,
        controller,
        accepted
      ).run { execute() }
    }
  }
}
