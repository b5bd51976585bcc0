/*
 * Declares the custom scalar LegacyId, mapped by class-name string to kotlin.Int.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class LegacyId {
    companion object {
        val type: CustomScalarType = CustomScalarType(
            name = "LegacyId",
            className = "kotlin.Int"
        )
    }
}
