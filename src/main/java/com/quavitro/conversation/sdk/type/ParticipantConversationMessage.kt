/*
 * Builds the schema object type ParticipantConversationMessage, declaring ConversationMessage.type
 * as the interface it implements.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.ObjectType

class ParticipantConversationMessage {
    companion object {
        val type: ObjectType = ObjectType.Builder("ParticipantConversationMessage").interfaces(listOf(ConversationMessage.type)).build()
    }
}
