/*
 * Reads one page of conversation messages in cursor-connection form: __typename, a list of edges,
 * and pageInfo. Each edge carries a required cursor string and a required node. The node is read
 * as __typename plus an inline fragment on ConversationMessage that applies to SystemMessage and
 * ParticipantConversationMessage. That fragment uses ConversationMessageSelections.selections, so
 * that object is initialized before this list is built.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.ConversationMessage
import com.quavitro.conversation.sdk.type.ConversationMessageEdge
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.PageInfo

object VisitorMessagesSelections {
  /**
   * edges is typed [ConversationMessageEdge], so both the list and each entry may be null, and
   * readers must handle either case. Inside a present edge, cursor and node are non-null. In
   * pageInfo, the two Booleans are required, while startCursor and endCursor may be null.
   */
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "edges",
      type = ConversationMessageEdge.type.list()
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "cursor",
          type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
          name = "node",
          type = ConversationMessage.type.notNull()
        ).selections(
          selections = listOf(
            CompiledField.Builder(
              name = "__typename",
              type = NotNullTypes.notNullType(GraphQLString)
            ).build(),
            CompiledFragment.Builder(
              typeCondition = "ConversationMessage",
              possibleTypes = listOf("SystemMessage", "ParticipantConversationMessage")
            ).selections(
              selections = ConversationMessageSelections.selections
            ).build()
          )
        ).build()
      )
    ).build(),
    CompiledField.Builder(
      name = "pageInfo",
      type = PageInfo.type.notNull()
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "hasPreviousPage",
          type = GraphQLBoolean.type.notNull()
        ).build(),
        CompiledField.Builder(
          name = "hasNextPage",
          type = GraphQLBoolean.type.notNull()
        ).build(),
        CompiledField.Builder(
          name = "startCursor",
          type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
          name = "endCursor",
          type = GraphQLString.type
        ).build()
      )
    ).build()
  )

  /**
   * Must follow __selections because object properties initialize in order. It shares that list
   * rather than copying it.
   */
  val __root: List<CompiledSelection> = __selections
}
