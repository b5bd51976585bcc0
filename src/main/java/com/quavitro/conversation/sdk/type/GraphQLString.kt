/*
 * Declares the GraphQL String scalar, mapped by class-name string to kotlin.String.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLString {
    companion object {
        val type: CustomScalarType = CustomScalarType(
            name = "String",
            className = "kotlin.String"
        )
    }
}
