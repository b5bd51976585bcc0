/*
 * Holds a message plus its until and estimation values, all required and non-null, as Apollo
 * fragment data.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment
import com.quavitro.conversation.sdk.type.WaitingTimeEstimationType
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType

data class WaitingTimeEstimatedSystemAttachment(
  val message: String,
  val until: WaitingTimeReplyType,
  val estimation: WaitingTimeEstimationType
) : Fragment.Data
