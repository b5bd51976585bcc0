package com.zendevia.feed.internal.remote;

import com.zendevia.common.feed.FeedResource;

import kotlin.coroutines.Continuation;

/**
 * Returns the page, or COROUTINE_SUSPENDED and resumes the continuation later.
 */
public interface FeedPageSource {

    // Suspend function in its compiled form.
    Object fetchPage(
        int pageSize,
        Continuation<? super FeedRequestKind> continuation
    );

    // The page after those fetched from the resource, or NoConnectionResult without a network.
    Object fetchFeed(
        FeedResource feedResource,
        int pageSize,
        Continuation<? super FeedRequestKind> continuation
    );
}
