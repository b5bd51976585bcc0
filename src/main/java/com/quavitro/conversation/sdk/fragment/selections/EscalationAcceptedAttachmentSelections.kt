/*
 * Selects the correlationId, a UUID, and the escalation type for an accepted escalation
 * attachment; both fields are non-null.
 */
package com.quavitro.conversation.sdk.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.EscalationType
import com.quavitro.conversation.sdk.type.UUID

object EscalationAcceptedAttachmentSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "correlationId",
      type = UUID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = EscalationType.type.notNull()
    ).build()
  )
}
