/*
 * Holds the correlation UUID, escalation type and end reason read for an escalation-ended
 * attachment fragment.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment
import com.quavitro.conversation.sdk.type.EscalationEndReason
import com.quavitro.conversation.sdk.type.EscalationType
import java.util.UUID

data class EscalationEndedAttachment(
  val correlationId: UUID,
  val type: EscalationType,
  val reason: EscalationEndReason
) : Fragment.Data
