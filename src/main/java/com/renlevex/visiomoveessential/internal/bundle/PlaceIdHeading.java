/*
 * A heading tied to one place id that is fixed at construction, with equality that compares ids.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import androidx.annotation.NonNull;

import com.renlevex.visiomoveessential.models.VMECameraHeading;

/** The heading that faces a place (or a building). */
public class PlaceIdHeading extends VMECameraHeading {
    private final String placeId;

    public PlaceIdHeading(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public boolean equals(@NonNull VMECameraHeading rhs) {
        // instanceof is false for other heading kinds, so a CurrentHeading never equals a
        // PlaceIdHeading, even though both extend VMECameraHeading.
        return rhs instanceof PlaceIdHeading && placeId.equals(((PlaceIdHeading) rhs).placeId);
    }
}
