package util

import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString

/**
 * The non-null String type that the compiled selections name as `NotNullTypes.notNull(GraphQLString)`.
 */
object NotNullTypes {
    fun notNull(string: GraphQLString.Companion): CompiledNotNullType = string.type.notNull()
}
