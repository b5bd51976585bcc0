/*
 * Keeps the schema ObjectType for ConversationSnoozedSystemAttachment, made once from its name by
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ConversationSnoozedSystemAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ConversationSnoozedSystemAttachment")
  }
}
