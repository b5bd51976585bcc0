/*
 * Exposes the schema object type named VideoAttachment through its companion property.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class VideoAttachment {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("VideoAttachment")
  }
}
