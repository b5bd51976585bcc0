/*
 * A successful response sets fileUploadAllowed to its value, and any other response allows
 * uploads.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.graphql.ApiResponse

private fun ConversationControllerImpl.updateFileUploadAccess(response: ApiResponse<Boolean>) {
    fileUploadAllowed = if (response is ApiResponse.Success) response.value else true
}
