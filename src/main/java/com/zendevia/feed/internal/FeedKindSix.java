package com.zendevia.feed.internal;

public final class FeedKindSix implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedKindSix INSTANCE = new FeedKindSix();
}
