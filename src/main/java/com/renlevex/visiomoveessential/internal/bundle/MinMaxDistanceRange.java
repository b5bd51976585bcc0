/*
 * A camera distance range whose bounds fall back independently to 10 and 100 when given non-finite
 * values. For example, (NaN, 50) gives min 10 and max 50. Bounds are not reordered, so min may
 * exceed max.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import androidx.annotation.NonNull;

import com.renlevex.visiomoveessential.internal.math.NumberUtils;
import com.renlevex.visiomoveessential.internal.utils.Tolerances;
import com.renlevex.visiomoveessential.models.VMECameraDistanceRange;

public class MinMaxDistanceRange extends VMECameraDistanceRange {

    private double min = 10;
    private double max = 100;

    public MinMaxDistanceRange(double pMin, double pMax) {
        super();

        if (Double.isFinite(pMin)) {
            min = pMin;
        }
        if (Double.isFinite(pMax)) {
            max = pMax;
        }

    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /**
     * Compares both bounds within Tolerances.tolerance. A ZeroBasedDistanceRange or any other
     * subclass is never equal, even with identical bounds.
     */
    @Override
    public boolean equals(@NonNull final VMECameraDistanceRange rhs) {
        boolean res = false;
        if (rhs instanceof MinMaxDistanceRange) {
            MinMaxDistanceRange casted = (MinMaxDistanceRange) rhs;
            res = NumberUtils.almostEqual(max, casted.max, Tolerances.tolerance) && NumberUtils.almostEqual(min, casted.min, Tolerances.tolerance);
        }

        return res;
    }
}
