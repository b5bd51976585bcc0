/*
 * A stateless FeedKind with one shared value, reached through INSTANCE.
 */
package com.zendevia.feed.internal;

public final class UnexpectedFeedTypename implements FeedKind {
    public static final UnexpectedFeedTypename INSTANCE = new UnexpectedFeedTypename();
}
