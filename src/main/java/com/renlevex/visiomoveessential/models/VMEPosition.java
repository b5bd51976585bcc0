/*
 * Immutable geographic position (latitude, longitude, altitude) tied to a building/floor scene
 * context. Equality is tolerance-based: each coordinate must match within Tolerances.EPSILON
 * according to NumberUtils.nearlyEqual, and the scenes must be equal under VMESceneContext.equals.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.internal.math.NumberUtils;
import com.renlevex.visiomoveessential.internal.utils.Tolerances;

public class VMEPosition {
    private double latitude;
    private double longitude;
    private double altitude;
    private VMESceneContext scene;

    /**
     * With no scene given, the default VMESceneContext has empty IDs, which makes the position
     * outside.
     */
    public VMEPosition(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.scene = new VMESceneContext();
    }

    public VMEPosition(double latitude, double longitude, double altitude, VMESceneContext scene) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.scene = scene;
    }

    /**
     * The copy gets its own coordinates but shares the source's scene object.
     */
    public VMEPosition(VMEPosition position) {
        this(position.getLatitude(), position.getLongitude(), position.getAltitude(), position.getScene());
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VMEPosition) {
            VMEPosition otherPosition = (VMEPosition) obj;
            // Two coordinates that differ by less than the tolerance count as equal. Because of
            // that, equality is not strictly transitive across chains of near values.
            if (NumberUtils.nearlyEqual(getLatitude(), otherPosition.getLatitude(), Tolerances.EPSILON)) {
                if (NumberUtils.nearlyEqual(getLongitude(), otherPosition.getLongitude(), Tolerances.EPSILON)) {
                    if (NumberUtils.nearlyEqual(getAltitude(), otherPosition.getAltitude(), Tolerances.EPSILON)) {
                        // Calls the VMESceneContext overload that takes a VMESceneContext,
                        // comparing building and floor IDs.
                        if (getScene().equals(otherPosition.getScene())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public VMESceneContext getScene() {
        return scene;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "lat=" + getLatitude() +
                ", lon=" + getLongitude() +
                ", alt=" + getAltitude() +
                ", scene=" + getScene().toString() +
                "}";
    }
}
