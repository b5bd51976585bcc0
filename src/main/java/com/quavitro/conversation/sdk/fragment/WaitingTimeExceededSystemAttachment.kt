/*
 * Holds a required message and until value as Apollo fragment data, with no estimation field.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType

data class WaitingTimeExceededSystemAttachment(
  val message: String,
  val until: WaitingTimeReplyType
) : Fragment.Data
