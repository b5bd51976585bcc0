/*
 * Keeps the schema ObjectType for AuthenticationRequestedAttachment, made once from its name by
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class AuthenticationRequestedAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("AuthenticationRequestedAttachment")
  }
}
