/*
 * Picks fields for a system message attachment by its concrete type. __typename is always read,
 * then each inline fragment adds its type's own selections only when __typename names that type.
 * Three types get fragments: waiting time estimated, waiting time exceeded and unsupported; any
 * other type yields just __typename.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object SystemConversationMessageAttachmentSelections {
  /**
   * Each fragment's possibleTypes holds only its own typeCondition, so at most one fragment
   * matches an object. The three referenced objects must be initialized before this one, since
   * their __root lists are read here.
   */
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "WaitingTimeEstimatedSystemAttachment",
      possibleTypes = listOf("WaitingTimeEstimatedSystemAttachment")
    ).selections(
      selections = WaitingTimeEstimatedSystemAttachmentSelections.__root
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "WaitingTimeExceededSystemAttachment",
      possibleTypes = listOf("WaitingTimeExceededSystemAttachment")
    ).selections(
      selections = WaitingTimeExceededSystemAttachmentSelections.__root
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "UnsupportedSystemMessageAttachment",
      possibleTypes = listOf("UnsupportedSystemMessageAttachment")
    ).selections(
      selections = UnsupportedSystemMessageAttachmentSelections.__root
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
