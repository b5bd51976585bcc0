/*
 * Declares the GraphQL Boolean scalar, mapped by class-name string to kotlin.Boolean.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
    companion object {
        val type: CustomScalarType = CustomScalarType(
            name = "Boolean",
            className = "kotlin.Boolean"
        )
    }
}
