/*
 * Holds a link action's title and a url of any type.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ConversationMessageAttachmentLinkAction(
  val url: Any,
  val title: String
) : Fragment.Data
