/*
 * Stateless FeedRequestKind marker for a refresh request, shared through INSTANCE.
 */
package com.zendevia.feed.internal.remote;

public final class RefreshRequest implements FeedRequestKind {
    public static final RefreshRequest INSTANCE = new RefreshRequest();
}
