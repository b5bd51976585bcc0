/*
 * Defines the ConversationParticipant union over six participant object types, Bot among them.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.UnionType

class ConversationParticipant {
  companion object {
    /**
     * Reading Bot.type here also initializes User, since Bot's type refers to it.
     */
    val type: UnionType = UnionType(
      "ConversationParticipant",
      Visitor.type,
      ThirdPartyAccount.type,
      IbbuManager.type,
      Professional.type,
      Bot.type,
      Expert.type
    )
  }
}
