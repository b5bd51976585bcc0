/*
 * Holds the schema object type named OfferAttachment, obtained from ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class OfferAttachment {
    companion object {
        val type: ObjectType = ObjectTypes.objectType("OfferAttachment")
    }
}
