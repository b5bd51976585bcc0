/*
 * Declares the URI custom scalar, mapped to kotlin.Any rather than to a specific class.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 *  A resource identifier
 */
class URI {
  companion object {
    val type = CustomScalarType("URI", "kotlin.Any")
  }
}
