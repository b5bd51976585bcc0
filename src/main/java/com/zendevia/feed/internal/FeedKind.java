package com.zendevia.feed.internal;

/**
 * Declares no members. The kinds the feed parser makes of an answer besides a page implement it as singletons,
 * each named by its meaning: FeedNotFound, EmptyFeed, EmptyResponse, UnexpectedFeedTypename,
 * UnrecognizedResponse and UnsupportedFeedData.
 */
public interface FeedKind {}
