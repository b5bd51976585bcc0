/*
 * Holds an image link's url and description, both required strings.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ConversationMessageAttachmentImageLink(
  val url: String,
  val description: String
) : Fragment.Data
