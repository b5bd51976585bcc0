package com.zendevia.feed.internal;

public final class FeedKindOne implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedKindOne INSTANCE = new FeedKindOne();
}
