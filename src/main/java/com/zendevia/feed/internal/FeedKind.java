package com.zendevia.feed.internal;

/**
 * Declares no members; FeedKindOne through FeedKindSix implement it as singletons.
 */
public interface FeedKind {}
