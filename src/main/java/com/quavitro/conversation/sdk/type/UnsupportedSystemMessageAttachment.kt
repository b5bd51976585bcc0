/*
 * Holds the schema object type named UnsupportedSystemMessageAttachment, the last member listed in
 * the system attachment union.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class UnsupportedSystemMessageAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("UnsupportedSystemMessageAttachment")
  }
}
