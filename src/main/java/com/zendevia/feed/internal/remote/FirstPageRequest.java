/*
 * Stateless FeedRequestKind marker for a first-page request, shared through INSTANCE.
 */
package com.zendevia.feed.internal.remote;

public final class FirstPageRequest implements FeedRequestKind {
    public static final FirstPageRequest INSTANCE = new FirstPageRequest();
}
