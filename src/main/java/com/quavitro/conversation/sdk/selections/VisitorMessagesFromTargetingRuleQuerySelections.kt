/*
 * Describes the query that loads visitor messages for a targeting rule, as an Apollo selection
 * tree. The root conversationsVisitorMessages takes an input object built from the targetingRuleId
 * and language variables. It selects two message connections: messages, which is paged by
 * arguments, and proactiveBotMessages, which takes none. Both connections select __typename plus
 * one inline fragment on ConversationMessageConnection whose body is the shared
 * VisitorMessagesSelections.__root, so the per-message fields are defined in one place for both.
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

/**
 * Differs from VisitorMessagesQuerySelections in the root input object and in the extra
 * proactiveBotMessages connection. The per-message fields stay identical because both objects
 * embed VisitorMessagesSelections.__root.
 */
object VisitorMessagesFromTargetingRuleQuerySelections {
    /**
     * Paging maps schema argument names to variables: after reads the variable after, and first
     * reads pageCount. For example, pageCount set to 20 asks the messages connection for its first
     * 20 items after the cursor held in after. proactiveBotMessages sits beside messages with no
     * arguments, so these paging variables do not affect it.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "conversationsVisitorMessages",
        type = ConversationsVisitorMessages.type
      ).arguments(
        listOf(
          CompiledArgument.Builder(
            name = "conversationsVisitorMessagesInput",
            value = mapOf<String, Any>(
              "targetingRuleId" to CompiledVariable("targetingRuleId"),
              "language" to CompiledVariable("language")
            )
          ).build()
        )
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
                      ).build(), CompiledField.Builder(
                        name = "proactiveBotMessages",
                        type = ConversationMessageConnection.type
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
