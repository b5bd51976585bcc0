/*
 * Keeps the schema ObjectType for ChatboxTemplate, made once from its name.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ChatboxTemplate {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ChatboxTemplate")
  }
}
