/*
 * A FeedKind with no state, shared through INSTANCE.
 */
package com.zendevia.feed.internal;

public final class EmptyResponse implements FeedKind {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}
