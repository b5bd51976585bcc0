/*
 * Splits an attachment action by its concrete type. __typename is selected first, then a fragment
 * on the link action or on the select action adds that type's own fields.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object ConversationMessageAttachmentActionSelections {
  /**
   * Each fragment lists a single possible type, so at most one matches an item. A link action
   * yields url and title, a select action yields title, and any other type yields only __typename.
   */
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ConversationMessageAttachmentLinkAction",
      possibleTypes = listOf("ConversationMessageAttachmentLinkAction")
    ).selections(
        selections = ConversationMessageAttachmentLinkActionSelections.selections
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "ConversationMessageAttachmentSelectAction",
      possibleTypes = listOf("ConversationMessageAttachmentSelectAction")
    ).selections(
        selections = ConversationMessageAttachmentSelectActionSelections.selections
      ).build()
  )
}
