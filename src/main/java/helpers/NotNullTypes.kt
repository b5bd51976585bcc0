package helpers

import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString

/**
 * The non-null String type that the compiled selections name as `NotNullTypes.notNullOf(GraphQLString)`.
 */
object NotNullTypes {
    fun notNullOf(string: GraphQLString.Companion): CompiledNotNullType = string.type.notNull()
}
