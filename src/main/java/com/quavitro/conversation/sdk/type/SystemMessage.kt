/*
 * Builds the SystemMessage object type and declares that it implements the ConversationMessage
 * interface type.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.ObjectType

class SystemMessage {
  companion object {
    val type: ObjectType = ObjectType.Builder("SystemMessage")
      .interfaces(listOf(ConversationMessage.type))
      .build()
  }
}
