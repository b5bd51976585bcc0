/*
 * Keeps the schema ObjectType for Conversation, made once from its name.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class Conversation {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("Conversation")
  }
}
