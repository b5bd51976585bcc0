/*
 * Callback interface with a single method, didFinish, called when an operation ends.
 */
package com.renlevex.visiomoveessential.callbacks;

public interface VMEAnimationCallback {
    void didFinish();
}
