package com.zendevia.featuretoggle.internal;

/**
 * This interface defines a contract for fetching feature toggles from a remote source.
 */
public interface RemoteFeatureToggleSource extends FeatureToggleFetcher {}
