/*
 * Holds a parsed system attachment: its GraphQL __typename plus one nullable slot for each
 * concrete attachment type it may match.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class SystemConversationMessageAttachment(
  val __typename: String,
  val waitingTimeEstimatedSystemAttachment: WaitingTimeEstimatedSystemAttachment?,
  val waitingTimeExceededSystemAttachment: WaitingTimeExceededSystemAttachment?,
  val unsupportedSystemMessageAttachment: UnsupportedSystemMessageAttachment?
) : Fragment.Data
