/*
 * Reads three required fields for an estimated waiting time attachment: message as a string, until
 * as WaitingTimeReplyType, and estimation as WaitingTimeEstimationType.
 * SystemConversationMessageAttachmentSelections applies this set only when __typename is
 * WaitingTimeEstimatedSystemAttachment.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.WaitingTimeEstimationType
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType

object WaitingTimeEstimatedSystemAttachmentSelections {
  /**
   * The order here sets the order of these fields in the request.
   */
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build(),
    CompiledField.Builder(
      name = "until",
      type = WaitingTimeReplyType.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "estimation",
      type = WaitingTimeEstimationType.type.notNull()
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
