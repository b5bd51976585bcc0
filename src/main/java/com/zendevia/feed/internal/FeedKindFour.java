package com.zendevia.feed.internal;

public final class FeedKindFour implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedKindFour INSTANCE = new FeedKindFour();
}
