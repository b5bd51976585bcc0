/*
 * Holds one nullable Boolean field, _unusedField, so the selection set is not empty.
 * SystemConversationMessageAttachmentSelections applies it for UnsupportedSystemMessageAttachment.
 */
package com.quavitro.conversation.sdk.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLBoolean

object UnsupportedSystemMessageAttachmentSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "_unusedField",
      type = GraphQLBoolean.type
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
