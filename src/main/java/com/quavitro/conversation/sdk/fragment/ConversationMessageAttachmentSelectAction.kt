/*
 * Holds the single title string of a select action attached to a message.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ConversationMessageAttachmentSelectAction(
  val title: String
) : Fragment.Data
