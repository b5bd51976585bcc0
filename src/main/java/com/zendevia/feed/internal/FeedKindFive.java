package com.zendevia.feed.internal;

public final class FeedKindFive implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedKindFive INSTANCE = new FeedKindFive();
}
