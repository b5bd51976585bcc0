package com.zendevia.feed.internal;

public final class FeedKindTwo implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedKindTwo INSTANCE = new FeedKindTwo();
}
