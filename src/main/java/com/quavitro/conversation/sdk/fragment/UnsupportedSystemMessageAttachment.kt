/*
 * Holds a system message attachment fragment with one nullable placeholder boolean.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class UnsupportedSystemMessageAttachment(
  val _unusedField: Boolean?
) : Fragment.Data
