/*
 * A camera heading that replaces a non-finite input such as NaN or infinity with 0 and compares
 * against other HeadingValue instances within Tolerances.tolerance.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import androidx.annotation.NonNull;

import com.renlevex.visiomoveessential.internal.math.NumberUtils;
import com.renlevex.visiomoveessential.internal.utils.Tolerances;
import com.renlevex.visiomoveessential.models.VMECameraHeading;

public class HeadingValue extends VMECameraHeading {

    private float heading = 0.0f;

    public HeadingValue(float pHeading) {
        super();

        if (Float.isFinite(pHeading))
            heading = pHeading;
    }

    public float getHeading() {
        return heading;
    }

    /**
     * Any other VMECameraHeading subclass compares unequal, even when it represents the same
     * angle.
     */
    @Override
    public boolean equals(@NonNull final VMECameraHeading rhs) {
        boolean res = false;
        if (rhs instanceof HeadingValue) {
            HeadingValue casted = (HeadingValue) rhs;
            res = NumberUtils.almostEqual(heading, casted.getHeading(), Tolerances.tolerance);
        }
        return res;
    }
}
