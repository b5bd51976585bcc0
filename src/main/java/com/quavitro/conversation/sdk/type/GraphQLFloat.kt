package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLFloat {
    companion object {
        /**
         * Float, a double-precision value, maps to kotlin.Double; className is a plain string.
         */
        val type: CustomScalarType = CustomScalarType(
            name = "Float",
            className = "kotlin.Double"
        )
    }
}
