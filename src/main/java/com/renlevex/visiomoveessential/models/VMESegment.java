/*
 * One leg of a route: its maneuver, any floor transition with its ID, its duration and length, its
 * positions, its modality and its attribute strings. Positions are copied into an internal list
 * that getPath exposes read-only. The attribute list is stored and returned as the same reference
 * passed in. Duration and length are rounded as in VMERouteResult, to 0 and 2 places.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.enums.VMEFloorTransitionType;
import com.renlevex.visiomoveessential.enums.VMEManeuverType;
import com.renlevex.visiomoveessential.internal.math.NumberUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class VMESegment {
    private List<String> attributes;
    private double duration;
    private VMEFloorTransitionType floorTransitionType;
    private String floorTransitionId;
    private double length;
    private VMEManeuverType maneuverType;
    private String modality;
    private List<VMEPosition> path = new ArrayList<>();

    public VMESegment(VMEManeuverType maneuverType,
                      VMEFloorTransitionType floorTransitionType,
                      String floorTransitionId,
                      double duration,
                      double length,
                      Collection<VMEPosition> path,
                      String modality,
                      List<String> attributes) {

        // Copied so later changes to the caller's collection do not alter the segment's path.
        for (VMEPosition position : path) {
            this.path.add(position);
        }

        this.duration = NumberUtils.round(duration, 0);
        this.length = NumberUtils.round(length, 2);

        this.maneuverType = maneuverType;

        this.floorTransitionType = floorTransitionType;
        this.floorTransitionId = floorTransitionId;

        this.modality = modality;

        // Kept as the caller's list, so changes made to it afterwards are visible through
        // getAttribute.
        this.attributes = attributes;
    }

    public List<String> getAttribute() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    public String getFloorTransitionId() {
        return floorTransitionId;
    }

    public VMEFloorTransitionType getFloorTransitionType() {
        return floorTransitionType;
    }

    public double getLength() {
        return length;
    }

    public VMEManeuverType getManeuverType() {
        return maneuverType;
    }

    public String getModality() {
        return modality;
    }

    public List<VMEPosition> getPath() {
        // Returns a read-only view; the VMEPosition objects themselves are shared with the caller
        // that built the segment.
        return Collections.unmodifiableList(path);
    }
}
