/*
 * Declares the URL custom scalar, whose values map to kotlin.String.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 *  A url
 */
class URL {
  companion object {
    val type = CustomScalarType("URL", "kotlin.String")
  }
}
