/*
 * Holds the schema InterfaceType for ConversationMessage, built with nothing set but its name.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.InterfaceType

class ConversationMessage {
  companion object {
    val type: InterfaceType = InterfaceType.Builder(name = "ConversationMessage").build()
  }
}
