/*
 * A camera pitch clamped to [-89, -1]. A non-finite input becomes -55 before clamping. For
 * example, 10 becomes -1 and -120 becomes -89.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import androidx.annotation.NonNull;

import com.renlevex.visiomoveessential.internal.math.NumberUtils;
import com.renlevex.visiomoveessential.internal.utils.Tolerances;
import com.renlevex.visiomoveessential.models.VMECameraPitch;

public class PitchValue extends VMECameraPitch {

    /**
     * These bounds are static and non-final, so they are shared by every instance and apply to all
     * later constructions.
     */
    static private double minPitch = -89;
    static private double maxPitch = -1;

    private double pitch;

    public PitchValue(double pPitch) {
        super();

        double effective = pPitch;
        if (!Double.isFinite(effective)) {
            effective = -55.0;
        }

        if (effective > maxPitch) {
            effective = maxPitch;
        } else if (effective < minPitch) {
            effective = minPitch;
        }
        pitch = effective;
    }

    public double getPitch() {
        return pitch;
    }

    /**
     * Only PitchValue instances can compare equal, and only when their clamped pitches are within
     * Tolerances.tolerance.
     */
    @Override
    public boolean equals(@NonNull final VMECameraPitch rhs) {
        boolean res = false;
        if (rhs instanceof PitchValue) {
            PitchValue casted = (PitchValue) rhs;
            res = NumberUtils.almostEqual(pitch, casted.getPitch(), Tolerances.tolerance);
        }
        return res;
    }

}
