/*
 * Stateless FeedRequestKind marker for a next-page request, shared through INSTANCE.
 */
package com.zendevia.feed.internal.remote;

public final class NextPageRequest implements FeedRequestKind {
    public static final NextPageRequest INSTANCE = new NextPageRequest();
}
