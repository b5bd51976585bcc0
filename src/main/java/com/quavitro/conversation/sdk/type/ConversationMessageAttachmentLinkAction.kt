/*
 * Keeps the schema ObjectType for ConversationMessageAttachmentLinkAction, one of the two members
 * of ConversationMessageAttachmentAction.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ConversationMessageAttachmentLinkAction {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ConversationMessageAttachmentLinkAction")
  }
}
