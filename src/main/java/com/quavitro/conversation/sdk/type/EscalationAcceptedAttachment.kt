/*
 * Keeps the schema ObjectType for EscalationAcceptedAttachment, which
 * ConversationMessageAttachment lists as a union member.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class EscalationAcceptedAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("EscalationAcceptedAttachment")
  }
}
