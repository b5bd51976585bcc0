/*
 * Holds the schema object type named EscalationInvitationSentAttachment, obtained from
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class EscalationInvitationSentAttachment {
    companion object {
        val type: ObjectType = ObjectTypes.objectType("EscalationInvitationSentAttachment")
    }
}
