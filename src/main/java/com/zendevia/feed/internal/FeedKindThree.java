package com.zendevia.feed.internal;

public final class FeedKindThree implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedKindThree INSTANCE = new FeedKindThree();
}
