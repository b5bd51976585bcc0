/*
 * Identifies where a position lies indoors by building and floor IDs. When both IDs are empty the
 * context counts as outside, which is also the default.
 */
package com.renlevex.visiomoveessential.models;

public class VMESceneContext {
    private String buildingId;
    private String floorId;

    public VMESceneContext() {
        this.buildingId = "";
        this.floorId = "";
    }

    public VMESceneContext(String buildingId, String floorId) {
        this.buildingId = buildingId;
        this.floorId = floorId;
    }

    /**
     * This overload takes a VMESceneContext, not Object, so it is used only when the argument's
     * static type is VMESceneContext. Each ID matches if both references are the same, including
     * both null, or if this side's ID equals the other.
     */
    public boolean equals(VMESceneContext context) {
        return (getBuildingID() == context.getBuildingID() || getBuildingID().equals(context.getBuildingID())) &&
                (getFloorID() == context.getFloorID() || getFloorID().equals(context.getFloorID()));
    }

    public String getBuildingID() {
        return buildingId;
    }

    public String getFloorID() {
        return floorId;
    }

    /**
     * True only when both IDs are empty, as produced by the no-argument constructor.
     */
    public boolean isOutside() {
        return buildingId.isEmpty() && floorId.isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                (isOutside() ? "{Outside}" : "{Building ID=" + getBuildingID() + ", Floor ID=" + getFloorID() + "}");
    }
}
