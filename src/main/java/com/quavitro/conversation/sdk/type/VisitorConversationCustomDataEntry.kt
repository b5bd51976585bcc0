/*
 * Declares the GraphQL union for a custom data entry, whose members are the String, Int, Float and
 * Boolean entry object types.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.UnionType

class VisitorConversationCustomDataEntry {
  companion object {
    /**
     * Each member is read from another class's companion object, so those four types must exist
     * for this union to build.
     */
    val type: UnionType = UnionType("VisitorConversationCustomDataEntry",
          VisitorConversationCustomDataEntryString.type,
          VisitorConversationCustomDataEntryInt.type,
          VisitorConversationCustomDataEntryFloat.type,
          VisitorConversationCustomDataEntryBoolean.type
    )
  }
}
