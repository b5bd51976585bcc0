/*
 * Three-valued status of a bundle: not yet ready, ready, or failed.
 */
package com.renlevex.visiomoveessential.internal.state;

public enum BundleState {
    BUNDLE_NOT_READY,
    BUNDLE_READY,
    BUNDLE_FAIL
}
