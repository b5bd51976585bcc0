/*
 * Declares the UUID custom scalar, mapped by its full name to java.util.UUID and not to this
 * class.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class UUID {
  companion object {
    val type = CustomScalarType("UUID", "java.util.UUID")
  }
}
