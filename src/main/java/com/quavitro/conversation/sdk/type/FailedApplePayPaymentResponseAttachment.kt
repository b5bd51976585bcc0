/*
 * Holds the schema object type named FailedApplePayPaymentResponseAttachment, obtained from
 * ObjectTypes.objectType.
 */
package com.quavitro.conversation.sdk.type

import apollo.types.ObjectTypes
import com.apollographql.apollo3.api.ObjectType

class FailedApplePayPaymentResponseAttachment {
    companion object {
        val type: ObjectType = ObjectTypes.objectType("FailedApplePayPaymentResponseAttachment")
    }
}
