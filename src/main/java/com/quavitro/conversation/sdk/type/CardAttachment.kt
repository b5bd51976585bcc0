/*
 * Keeps the schema ObjectType for CardAttachment, made once from its name.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class CardAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("CardAttachment")
  }
}
