package com.zendevia.feed.internal

/** What the feed parser makes of an answer besides a page: the six kinds, by their meaning. */
internal val FeedNotFound: FeedKind = FeedKindOne.INSTANCE
internal val EmptyFeed: FeedKind = FeedKindTwo.INSTANCE
internal val EmptyResponse: FeedKind = FeedKindThree.INSTANCE
internal val UnexpectedFeedTypename: FeedKind = FeedKindFour.INSTANCE
internal val UnrecognizedResponse: FeedKind = FeedKindFive.INSTANCE
internal val UnsupportedFeedData: FeedKind = FeedKindSix.INSTANCE

internal typealias FeedNotFoundResult = FeedKindOne
internal typealias EndOfFeedResult = FeedKindTwo
