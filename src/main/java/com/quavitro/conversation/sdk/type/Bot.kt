/*
 * Builds the Bot object type and declares that it implements the User interface type.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.ObjectType

class Bot {
  companion object {
    /**
     * Reading User.type here makes User's companion initialize before Bot's.
     */
    val type: ObjectType = ObjectType.Builder(name = "Bot").interfaces(listOf(User.type)).build()
  }
}
