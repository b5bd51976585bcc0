/*
 * Declares the GraphQL ID scalar, mapped by class-name string to kotlin.String.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLID {
    companion object {
        val type: CustomScalarType = CustomScalarType(
            name = "ID",
            className = "kotlin.String"
        )
    }
}
