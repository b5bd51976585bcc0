/*
 * Request outcome wrapping the exception that made a feed fetch fail.
 */
package com.zendevia.feed.internal.remote

class FetchErrorResult(val e: Exception) : FeedRequestKind
