/*
 * Easing curve (1 − cos(πt)) / 2, giving 0 at t = 0, 0.5 at t = 0.5 and 1 at t = 1, and flat at
 * both ends.
 */
package com.renlevex.visiomoveessential.internal.utils;

import android.animation.TimeInterpolator;

/** Eases in and out. */
public class AnimationInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI)) / 2;
    }
}
