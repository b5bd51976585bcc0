/*
 * Exposes the schema object type named VisitorConversationCustomData through its companion
 * property.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class VisitorConversationCustomData {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("VisitorConversationCustomData")
  }
}
