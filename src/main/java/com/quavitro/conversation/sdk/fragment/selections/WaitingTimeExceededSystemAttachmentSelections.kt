/*
 * Reads two required fields for an exceeded waiting time attachment: message as a string, and
 * until as WaitingTimeReplyType. It is the estimated variant's set without estimation.
 * SystemConversationMessageAttachmentSelections applies it only for
 * WaitingTimeExceededSystemAttachment.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType

object WaitingTimeExceededSystemAttachmentSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build(),
    CompiledField.Builder(
      name = "until",
      type = WaitingTimeReplyType.type.notNull()
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
