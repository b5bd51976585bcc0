/*
 * Result of the attachment action fragment: __typename plus a link or select view, each null
 * unless the object is of that type.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ConversationMessageAttachmentAction(
  val __typename: String,
  val conversationMessageAttachmentLinkAction: ConversationMessageAttachmentLinkAction?,
  val conversationMessageAttachmentSelectAction: ConversationMessageAttachmentSelectAction?
) : Fragment.Data
