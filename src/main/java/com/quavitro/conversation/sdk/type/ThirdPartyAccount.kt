/*
 * Exposes the schema object type named ThirdPartyAccount through its companion property.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ThirdPartyAccount {
  companion object {
    val type: ObjectType = ObjectTypes.objectType("ThirdPartyAccount")
  }
}
