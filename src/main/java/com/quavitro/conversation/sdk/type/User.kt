/*
 * Builds the User interface type with only its name set and no parent interfaces.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.InterfaceType

class User {
  companion object {
    val type: InterfaceType = InterfaceType.Builder("User").build()
  }
}
