/*
 * Keeps the schema ObjectType for ConversationMessageEdge, made once from its name by
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ConversationMessageEdge {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ConversationMessageEdge")
  }
}
