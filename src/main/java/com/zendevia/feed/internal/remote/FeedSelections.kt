package com.zendevia.feed.internal.remote

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlMutation
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlParamOf
import com.zendevia.gql.gqlQuery

/** A page's selection: its page info and its edges. */
internal class ItemsFragments(private val source: RemoteFeedDataSource) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("pageInfo", source.pageInfoFragment)
        mutation.fragment("edges", source.edgesFragment)
    }
}

/** A created feed's next page: its id, and its items after the source's cursor. */
internal class NextItemsField(private val first: Int, private val source: RemoteFeedDataSource, private val feedId: String) : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("id")
        val after = listOfNotNull(source.nextCursor?.let { GqlParameterType.String("after", it) })
        field.mutation("itemsConnection", gqlParamOf(GqlParameterType.Int("first", first)) + after, ItemsFragments(source))
    }
}

/** What a not-found error tells: its message. */
internal object NotFoundErrorFields : (GqlField) -> Unit {
    override fun invoke(field: GqlField) = field.field("message")
}

/** The query of a feed's first page (a feed created by [name] with the arguments) or of its next page (the feed by its id). */
internal fun feedQuery(
    feedId: String?,
    name: String,
    arguments: List<GqlParameterType>,
    firstPage: (GqlMutation) -> Unit,
    nextPage: (String) -> (GqlMutation) -> Unit,
) = gqlQuery {
    if (feedId == null) mutation(name, arguments) { union(firstPage) }
    else mutation("feed", gqlParamOf(GqlParameterType.String("id", feedId))) { union(nextPage(feedId)) }
}
