/*
 * Holds the schema object type named TransferredToUserSystemAttachment, which is a member of the
 * system attachment union.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class TransferredToUserSystemAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("TransferredToUserSystemAttachment")
  }
}
