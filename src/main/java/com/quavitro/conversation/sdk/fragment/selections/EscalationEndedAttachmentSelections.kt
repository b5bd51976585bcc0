/*
 * Selects what an ended escalation carries: the same non-null UUID correlationId and escalation
 * type as the accepted and invitation-sent attachments, plus a non-null reason typed by the
 * EscalationEndReason enum.
 */
package com.quavitro.conversation.sdk.fragment.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.EscalationEndReason
import com.quavitro.conversation.sdk.type.EscalationType
import com.quavitro.conversation.sdk.type.UUID

object EscalationEndedAttachmentSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "correlationId",
      type = UUID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "type",
      type = EscalationType.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "reason",
      type = EscalationEndReason.type.notNull()
    ).build()
  )
}
