package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.internal.bundle.CurrentHeading;
import com.renlevex.visiomoveessential.internal.bundle.HeadingValue;
import com.renlevex.visiomoveessential.internal.bundle.PlaceIdHeading;

/** The heading of a camera update: a value, the heading of a place, or the current one. */
public abstract class VMECameraHeading {

    public abstract boolean equals(VMECameraHeading other);

    public static VMECameraHeading newHeading(float heading) {
        return new HeadingValue(heading);
    }

    public static VMECameraHeading newPlaceID(String placeId) {
        return new PlaceIdHeading(placeId);
    }

    public static VMECameraHeading newCurrent() {
        return new CurrentHeading();
    }
}
