/*
 * A FeedKind with no state, shared through INSTANCE.
 */
package com.zendevia.feed.internal;

public final class EmptyFeed implements FeedKind {
    public static final EmptyFeed INSTANCE = new EmptyFeed();
}
