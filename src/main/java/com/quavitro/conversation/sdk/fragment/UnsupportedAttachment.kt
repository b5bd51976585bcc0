/*
 * Holds an attachment fragment whose only field is a nullable placeholder boolean.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class UnsupportedAttachment(
  val _unusedField: Boolean?
) : Fragment.Data
