/*
 * Feed parse outcome with a message, printed by toString as WrongQuery.
 */
package com.zendevia.feed.internal

internal data class WrongQueryResult(val message: String) : FeedKind {
    override fun toString(): String = "WrongQuery(message=$message)"
}
