/*
 * An immutable change to the map scene that pairs a view mode with a floor id. The constructor is
 * private, so instances come only from newViewModeFloorID, which passes both values through
 * unchanged.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.enums.VMEViewMode;

public class VMESceneUpdate {
    private final VMEViewMode viewMode;
    private final String floorId;

    private VMESceneUpdate(VMEViewMode viewMode, String floorId) {
        this.viewMode = viewMode;
        this.floorId = floorId;
    }

    public static VMESceneUpdate newViewModeFloorID(VMEViewMode viewMode, String floorId) {
        return new VMESceneUpdate(viewMode, floorId);
    }

    public VMEViewMode getViewMode() {
        return viewMode;
    }

    public String getFloorId() {
        return floorId;
    }
}
