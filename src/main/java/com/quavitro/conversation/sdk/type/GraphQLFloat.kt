package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLFloat {
    companion object {
        /**
         * Float maps to kotlin.Float, not kotlin.Double; className is a plain string.
         */
        val type: CustomScalarType = CustomScalarType(
            name = "Float",
            className = "kotlin.Float"
        )
    }
}
