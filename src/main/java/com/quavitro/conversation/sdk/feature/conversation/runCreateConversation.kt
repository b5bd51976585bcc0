/*
 * Asks the API to create a conversation, and on a non-blank result starts it on the SDK's UI
 * scope; otherwise fragments report a load failure.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse

private suspend fun ConversationControllerImpl.runCreateConversation(
    conversationId: String,
    conversationChannel: ConversationChannel,
    error: QuaviTroSDK.InvalidConversationException
) {
    when (val response = graphQlApi.createConversation(conversationId,
        conversationChannel)) {
        is ApiResponse.Success -> {
            // A successful but blank value is still a failure and is reported with the caller's
            // error.
            if (response.value.isBlank()) {
                notifyFragments { cb -> cb.onLoadFailed(error) }
            } else {
                // The returned value, not the requested conversationId, is passed to
                // startConversationFor.
                QuaviTroSDK.uiSdkScope {
                    startConversationFor(
                        conversationChannel, response.value
                    )
                }
            }
        }
        is ApiResponse.Error -> {
            notifyFragments { cb -> cb.onLoadFailed(RuntimeException("TEST error in conv creation")) }
        }
        else -> notifyFragments { cb -> cb.onLoadFailed(error) }
    }
}
