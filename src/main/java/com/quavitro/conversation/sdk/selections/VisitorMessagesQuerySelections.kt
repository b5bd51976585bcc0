/*
 * Describes the plain visitor-messages query as an Apollo selection tree. It selects
 * conversationsVisitorMessages with no arguments and, inside it, one paged messages connection
 * whose per-message fields come from the shared VisitorMessagesSelections.__root fragment body.
 * The list is built once and returned as is by getSelections.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.fragment.selections.VisitorMessagesSelections
import com.quavitro.conversation.sdk.type.ConversationMessageConnection
import com.quavitro.conversation.sdk.type.ConversationsVisitorMessages
import com.quavitro.conversation.sdk.type.GraphQLString

object VisitorMessagesQuerySelections {
    /**
     * The fragment's type condition and its single possible type are both
     * ConversationMessageConnection, which is the declared type of messages, so the fragment
     * applies whenever __typename reports that type. The argument after takes the after variable
     * and the argument first takes pageCount, so both variables must be present in the request.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "conversationsVisitorMessages",
        type = ConversationsVisitorMessages.type
      ).selections(
        listOf(
          CompiledField.Builder(
            name = "messages",
            type = ConversationMessageConnection.type
          ).arguments(
            listOf(
                          CompiledArgument.Builder(
                            name = "after",
                            value = CompiledVariable("after")
                          ).build(),
                          CompiledArgument.Builder(
                            name = "first",
                            value = CompiledVariable("pageCount")
                          ).build()
                        )
          ).selections(
            listOf(
                          CompiledField.Builder(
                            name = "__typename",
                            type = GraphQLString.type.notNull()
                          ).build(), CompiledFragment.Builder(
                            typeCondition = "ConversationMessageConnection",
                            possibleTypes = listOf("ConversationMessageConnection")
                          ).selections(
              VisitorMessagesSelections.__root
            ).build()
                        )
          ).build()
        )
      ).build()
    )

    public fun getSelections(): List<CompiledSelection> = selections
  }
