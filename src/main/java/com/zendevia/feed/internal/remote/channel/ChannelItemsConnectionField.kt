/*
 * Fills a GraphQL field block: it selects id, turns the page size first into a typed parameter
 * named first, and adds an itemsConnection selection built by ChannelItemsFragments from the same
 * ChannelFeed. ChannelResultUnion passes it as the body of its Feed field, so that union's first
 * value ends up as this parameter.
 */
package com.zendevia.feed.internal.remote.channel

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf

@Suppress("RemoveExplicitTypeArguments", "RedundantSuppression")
internal class ChannelItemsConnectionField(private val first: Int, private val fragments: ChannelFeed) :
    Function1<GqlField, Unit> {
    override fun invoke(field: GqlField) {
        field.field("id")
        // first is boxed to Any so the shared parameter dispatch below can cast it to whichever
        // type a branch expects.
        val value: Any = first
        // Fixed to the boxed Integer class, so the checks below fall through to the Int
        // object-type branch.
        val valueClass: Class<*> = Int::class.javaObjectType
        // Picks the GraphQL parameter type from the class of the value
        val type = when {
            valueClass == String::class.java -> GqlParameterType.String("first", value as String)
            valueClass == Double::class.javaPrimitiveType -> GqlParameterType.Double("first", value as Double)
            valueClass == Double::class.javaObjectType -> GqlParameterType.Double("first", value as Double)
            valueClass == Float::class.javaPrimitiveType -> GqlParameterType.Float("first", value as Float)
            valueClass == Float::class.javaObjectType -> GqlParameterType.Float("first", value as Float)
            valueClass == Int::class.javaPrimitiveType -> GqlParameterType.Int("first", first)
            // The branch taken here: first = 20 yields GqlParameterType.Int("first", 20), which
            // reads the Int field directly with no cast.
            valueClass == Int::class.javaObjectType -> GqlParameterType.Int("first", first)
            valueClass == Boolean::class.javaPrimitiveType -> GqlParameterType.Boolean("first", value as Boolean)
            valueClass == Boolean::class.javaObjectType -> GqlParameterType.Boolean("first", value as Boolean)
            valueClass == List::class.java -> GqlParameterType.ListParam("first", value as List<*>)
            valueClass == Enum::class.java -> GqlParameterType.String("first", value.toString())
            valueClass.isEnum -> GqlParameterType.Enum("first", value as Enum<*>)
            // Every map entry needs a String key and a List value, or the casts throw
            // ClassCastException while the map is converted.
            valueClass == Map::class.java -> GqlParameterType.MapParam(
                "first",
                (value as Map<*, *>).map { GqlParameterType.ListParam(it.key as String, it.value as List<*>) }
            )
            else -> throw IllegalStateException("$valueClass is not supported by GqlDSL yet.")
        }
        // gqlParamOf wraps the single first parameter, and ChannelItemsFragments gets the same
        // ChannelFeed, so pageInfo and edges use this feed's fragments.
        field.mutation("itemsConnection", gqlParamOf(type), ChannelItemsFragments(fragments))
    }
}
