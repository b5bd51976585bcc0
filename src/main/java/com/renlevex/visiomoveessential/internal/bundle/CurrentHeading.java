/*
 * A heading marker whose equality depends only on its type, so any two CurrentHeading instances
 * compare equal.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import androidx.annotation.NonNull;

import com.renlevex.visiomoveessential.models.VMECameraHeading;

/** Keeps the heading the camera has. */
public class CurrentHeading extends VMECameraHeading {
    @Override
    public boolean equals(@NonNull VMECameraHeading rhs) {
        return rhs instanceof CurrentHeading;
    }
}
