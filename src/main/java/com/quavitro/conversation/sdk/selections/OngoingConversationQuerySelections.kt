/*
 * Describes the response shape of the ongoing-conversation query as an Apollo CompiledSelection
 * tree. The root field conversationsVisitorMessages holds ongoingConversation, and that field
 * holds the three scalars __typename, id and channel. The tree is built once, when the object is
 * first touched, and every getSelections call hands out that same list.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.Conversation
import com.quavitro.conversation.sdk.type.ConversationsVisitorMessages
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.UUID

object OngoingConversationQuerySelections {
    /**
     * Neither conversationsVisitorMessages nor ongoingConversation is wrapped in notNull, so
     * either may be null in a response, while __typename, id and channel are all non-null.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "conversationsVisitorMessages",
        type = ConversationsVisitorMessages.type
      ).selections(
        listOf(
          CompiledField.Builder(
            name = "ongoingConversation",
            type = Conversation.type
          ).selections(
            listOf(
                          CompiledField.Builder(
                            name = "__typename",
                            type = GraphQLString.type.notNull()
                          ).build(),
                          CompiledField.Builder(
                            name = "id",
                            type = UUID.type.notNull()
                          ).build(),
                          CompiledField.Builder(
                            name = "channel",
                            type = GraphQLString.type.notNull()
                          ).build()
                        )
          ).build()
        )
      ).build()
    )

    public fun getSelections(): List<CompiledSelection> = selections
  }
