/*
 * Exposes the schema object type named VisitorAuthenticateFromCustomerUserIdPayload through its
 * companion property; the class has no other members.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class VisitorAuthenticateFromCustomerUserIdPayload {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("VisitorAuthenticateFromCustomerUserIdPayload")
  }
}
