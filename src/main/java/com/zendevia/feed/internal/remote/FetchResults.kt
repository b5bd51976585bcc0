package com.zendevia.feed.internal.remote

object FetchNotFoundResult : FeedRequestKind

/** The feed has no item after those fetched. */
object FetchEndOfFeedResult : FeedRequestKind

/** No network: nothing was requested. */
object NoConnectionResult : FeedRequestKind

typealias FeedNotFoundResult = FetchNotFoundResult
typealias EndOfFeedResult = FetchEndOfFeedResult
