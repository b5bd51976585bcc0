package com.zendevia.feed.internal;

public final class FeedNotFound implements FeedKind {
    /**
     * Stateless singleton; with no equals override, equality is identity.
     */
    public static final FeedNotFound INSTANCE = new FeedNotFound();
}
