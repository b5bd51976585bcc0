/*
 * Holds a quick-reply prompt message and its list of choice strings.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class QuickReplyMenuAttachment(
  val message: String,
  val choices: List<String>
) : Fragment.Data
