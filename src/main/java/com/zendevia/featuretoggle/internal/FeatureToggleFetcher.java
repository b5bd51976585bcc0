package com.zendevia.featuretoggle.internal;

import com.zendevia.featuretoggle.Toggle;

import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * Provides a mechanism to asynchronously retrieve the current set of feature toggle values.
 */
public interface FeatureToggleFetcher {
    /**
     * Suspending call; may return COROUTINE_SUSPENDED before the toggle values arrive.
     */
    Object fetchToggles(Continuation<? super Set<Toggle>> continuation);
}
