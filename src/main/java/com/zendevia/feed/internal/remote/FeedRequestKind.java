package com.zendevia.feed.internal.remote;

/**
 * Marker type for the kinds of feed requests.
 */
public interface FeedRequestKind {
}
