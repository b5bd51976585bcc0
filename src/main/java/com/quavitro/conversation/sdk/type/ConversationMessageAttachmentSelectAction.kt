/*
 * Keeps the schema ObjectType for ConversationMessageAttachmentSelectAction, one of the two
 * members of ConversationMessageAttachmentAction.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ConversationMessageAttachmentSelectAction {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ConversationMessageAttachmentSelectAction")
  }
}
