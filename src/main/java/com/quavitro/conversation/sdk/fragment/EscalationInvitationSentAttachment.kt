/*
 * Holds the correlation UUID and escalation type read for an escalation-invitation-sent attachment
 * fragment.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment
import com.quavitro.conversation.sdk.type.EscalationType
import java.util.UUID

data class EscalationInvitationSentAttachment(
  val correlationId: UUID,
  val type: EscalationType
) : Fragment.Data
