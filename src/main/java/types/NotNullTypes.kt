package types

import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString

/**
 * The non-null String type that the compiled selections name as `NotNullTypes.notNullType(GraphQLString)`.
 */
object NotNullTypes {
    fun notNullType(string: GraphQLString.Companion): CompiledNotNullType = string.type.notNull()
}
