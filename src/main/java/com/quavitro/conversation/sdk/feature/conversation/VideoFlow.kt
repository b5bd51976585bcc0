/*
 * Fetches video credentials for a conversation, then on the UI SDK scope either hands them to the
 * controller as a pick-up or emits a ConversationCreationError event.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.video.VideoEvent
import com.quavitro.conversation.sdk.utility.sendEvent

internal suspend fun startVideoFlow(
    controller: ConversationControllerImpl,
    conversationId: String,
    correlationId: String
) {
    // Suspends on the API call before switching scope; every non-Success response becomes the same
    // error event.
    val response = controller.graphQlApi.getVideoConversationCredentials(conversationId, correlationId)
    QuaviTroSDK.uiSdkScope {
        when (response) {
            is ApiResponse.Success -> controller.notifyPickUp(response.value)
            else -> sendEvent(VideoEvent.ConversationCreationError())
        }
    }
}
