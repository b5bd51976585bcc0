/*
 * Keeps the schema ObjectType for AutomaticMessageSentSystemAttachment, made once from its name by
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class AutomaticMessageSentSystemAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("AutomaticMessageSentSystemAttachment")
  }
}
