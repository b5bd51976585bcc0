/*
 * Defines the ConversationMessageAttachmentAction union with exactly two members, the link and the
 * select action object types.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.UnionType

class ConversationMessageAttachmentAction {
  companion object {
    /**
     * Reading this field initializes both action classes first.
     */
    val type: UnionType = UnionType(
      "ConversationMessageAttachmentAction",
      ConversationMessageAttachmentLinkAction.type,
      ConversationMessageAttachmentSelectAction.type
    )
  }
}
