/*
 * Requests a single nullable Boolean, _unusedField, as the whole selection set. A GraphQL
 * selection set cannot be empty, and a null value here is accepted.
 */
package com.quavitro.conversation.sdk.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLBoolean

object UnsupportedAttachmentSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "_unusedField",
      type = GraphQLBoolean.type
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
