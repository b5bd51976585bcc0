/*
 * Feed parse outcome holding an error message; toString labels it Unknown.
 */
package com.zendevia.feed.internal

internal data class UnknownResult(val message: String) : FeedKind {
    override fun toString(): String = "Unknown(message=$message)"
}
