/*
 * Holds the schema object type named PushAttemptDeclinedSystemAttachment, obtained from
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class PushAttemptDeclinedSystemAttachment {
    companion object {
        val type: ObjectType = ObjectTypes.objectType("PushAttemptDeclinedSystemAttachment")
    }
}
