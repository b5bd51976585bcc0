/*
 * Holds the schema object type named TransferredToRoutingRuleSystemAttachment, which is a member
 * of the system attachment union.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class TransferredToRoutingRuleSystemAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("TransferredToRoutingRuleSystemAttachment")
  }
}
