package com.zendevia.featuretoggle.internal;

import kotlin.coroutines.Continuation;

/**
 * Provides a mechanism to asynchronously retrieve the current set of feature toggle values.
 */
public interface FeatureToggleFetcher {
    /**
     * Suspending call; may return COROUTINE_SUSPENDED before the toggle values arrive.
     */
    Object fetchToggles(Continuation continuation);
}
