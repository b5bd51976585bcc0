/*
 * A FeedKind carrying no data, exposed as one shared INSTANCE.
 */
package com.zendevia.feed.internal;

public final class UnsupportedFeedData implements FeedKind {
    public static final UnsupportedFeedData INSTANCE = new UnsupportedFeedData();
}
