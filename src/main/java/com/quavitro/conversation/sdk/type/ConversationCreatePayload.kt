/*
 * Keeps the schema ObjectType for ConversationCreatePayload, made once from its name by
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ConversationCreatePayload {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ConversationCreatePayload")
  }
}
