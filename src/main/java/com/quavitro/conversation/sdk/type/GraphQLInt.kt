/*
 * Declares the GraphQL Int scalar, mapped by class-name string to kotlin.Int.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLInt {
    companion object {
        val type: CustomScalarType = CustomScalarType(
            name = "Int",
            className = "kotlin.Int"
        )
    }
}
