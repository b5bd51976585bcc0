/*
 * Holds the schema object type named ListPickerResponseAttachment, obtained from
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class ListPickerResponseAttachment {
    companion object {
        val type: ObjectType = ObjectTypes.objectType("ListPickerResponseAttachment")
    }
}
