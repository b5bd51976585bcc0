/*
 * Exposes the schema object type named VisitorAuthenticateFromCredentialsPayload through its
 * companion property.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class VisitorAuthenticateFromCredentialsPayload {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("VisitorAuthenticateFromCredentialsPayload")
  }
}
