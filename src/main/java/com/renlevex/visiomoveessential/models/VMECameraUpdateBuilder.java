/*
 * Fluent builder for VMECameraUpdate: each setter overwrites one field and returns this, and build
 * passes the current values to the package-private constructor. Defaults are an empty target list,
 * the current heading, UNKNOWN view mode, zero padding, and null pitch and distance range. The
 * builder can be reused, but each build takes the same list reference, so a later change to it
 * shows in earlier updates too.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.enums.VMEViewMode;

import java.util.ArrayList;
import java.util.List;

public class VMECameraUpdateBuilder {
    private List<?> targets = new ArrayList<>();
    private VMECameraHeading heading = VMECameraHeading.newCurrent();
    private VMECameraPitch pitch;
    private VMEViewMode viewMode = VMEViewMode.UNKNOWN;
    private VMECameraDistanceRange distanceRange;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;

    /**
     * A null argument is stored as is; build does not replace it with an empty list.
     */
    public VMECameraUpdateBuilder setTargets(List<?> targets) {
        this.targets = targets;
        return this;
    }

    public VMECameraUpdateBuilder setHeading(VMECameraHeading heading) {
        this.heading = heading;
        return this;
    }

    public VMECameraUpdateBuilder setPitch(VMECameraPitch pitch) {
        this.pitch = pitch;
        return this;
    }

    public VMECameraUpdateBuilder setViewMode(VMEViewMode viewMode) {
        this.viewMode = viewMode;
        return this;
    }

    public VMECameraUpdateBuilder setDistanceRange(VMECameraDistanceRange distanceRange) {
        this.distanceRange = distanceRange;
        return this;
    }

    public VMECameraUpdateBuilder setPaddingTop(int padding) {
        paddingTop = padding;
        return this;
    }

    public VMECameraUpdateBuilder setPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    public VMECameraUpdateBuilder setPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    public VMECameraUpdateBuilder setPaddingRight(int padding) {
        paddingRight = padding;
        return this;
    }

    public VMECameraUpdate build() {
        return new VMECameraUpdate(targets, heading, pitch, viewMode, distanceRange, paddingTop, paddingBottom, paddingLeft, paddingRight);
    }
}
