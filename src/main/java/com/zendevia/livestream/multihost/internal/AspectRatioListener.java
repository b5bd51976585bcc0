package com.zendevia.livestream.multihost.internal;

/** Listener type accepted by {@link AspectRatioFrameLayout#setAspectRatioListener}. */
public interface AspectRatioListener {
}
