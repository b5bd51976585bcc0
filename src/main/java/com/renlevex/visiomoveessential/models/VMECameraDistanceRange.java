package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.internal.bundle.MinMaxDistanceRange;

public abstract class VMECameraDistanceRange {

    public abstract boolean equals(VMECameraDistanceRange other);

    /** The camera altitude, in metres, kept between min and max. */
    public static VMECameraDistanceRange newAltitudeRange(double min, double max) {
        return new MinMaxDistanceRange(min, max);
    }
}
