/*
 * newPitch wraps a double in PitchValue; its equals overloads rather than overrides Object.equals,
 * taking only another pitch.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.internal.bundle.PitchValue;

public abstract class VMECameraPitch {

    public abstract boolean equals(VMECameraPitch other);

    public static VMECameraPitch newPitch(double pitch) {
        return new PitchValue(pitch);
    }
}
