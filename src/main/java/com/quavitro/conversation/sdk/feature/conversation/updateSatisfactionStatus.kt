/*
 * The satisfaction controller is enabled only when the response succeeds with true, and any other
 * response disables it.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.graphql.ApiResponse

private fun ConversationControllerImpl.updateSatisfactionStatus(response: ApiResponse<Boolean>) =
    satisfactionController.setEnabled(
        if (response is ApiResponse.Success) response.value else false
    )
