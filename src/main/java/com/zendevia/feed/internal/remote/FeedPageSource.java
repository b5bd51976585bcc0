package com.zendevia.feed.internal.remote;

import kotlin.coroutines.Continuation;

/**
 * Returns the page, or COROUTINE_SUSPENDED and resumes the continuation later.
 */
public interface FeedPageSource {

    // Suspend function in its compiled form.
    Object fetchPage(
        int pageSize,
        Continuation continuation
    );
}
