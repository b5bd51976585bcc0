/*
 * Describes one camera move and is built only through its package-private constructor, in practice
 * by VMECameraUpdateBuilder. Every field is final, but the targets list is a wildcard list, so
 * consumers must check each element's type.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.enums.VMEViewMode;

import java.util.List;

/** A camera move: its targets (place or floor ids, special ids, or positions) and how to frame them. */
public class VMECameraUpdate {
    /**
     * Kept as the caller passed it, not copied, so later changes to that list show through this
     * getter.
     */
    private final List<?> targets;
    private final VMECameraHeading heading;
    private final VMECameraPitch pitch;
    private final VMEViewMode viewMode;
    private final VMECameraDistanceRange distanceRange;
    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingLeft;
    private final int paddingRight;

    /**
     * Package-private; fields are stored without validation, so pitch and distance range are null
     * when the builder never set them.
     */
    VMECameraUpdate(List<?> targets, VMECameraHeading heading, VMECameraPitch pitch, VMEViewMode viewMode,
                    VMECameraDistanceRange distanceRange, int paddingTop, int paddingBottom, int paddingLeft, int paddingRight) {
        this.targets = targets;
        this.heading = heading;
        this.pitch = pitch;
        this.viewMode = viewMode;
        this.distanceRange = distanceRange;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public List<?> getTargets() {
        return targets;
    }

    public VMECameraHeading getHeading() {
        return heading;
    }

    public VMECameraPitch getPitch() {
        return pitch;
    }

    public VMEViewMode getViewMode() {
        return viewMode;
    }

    public VMECameraDistanceRange getDistanceRange() {
        return distanceRange;
    }

    /**
     * Padding values are plain ints with no sign or unit check; the builder defaults each to 0.
     */
    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }
}
