/*
 * Indexes a venue layout JSON once, in the constructor, into id-keyed maps that all later lookups
 * read. Each floor records its building, so a floor id alone yields a scene context; the
 * coordinate form of getScene also tests the point against building outlines through a
 * PositionResolver. Layout order is kept, which picks the default building and breaks ties between
 * floors.
 */
package com.renlevex.visiomoveessential.internal.utils;

import com.renlevex.libVisioMove.VgPOIDescriptor;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.libVisioMove.VgPositionVector;
import com.renlevex.visiomoveessential.models.VMEPosition;
import com.renlevex.visiomoveessential.models.VMESceneContext;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The venue of a map bundle (vg_venue_layout.json): buildings with their floors and outline,
 * places with their floor, position and outline, and the "limits" of the map. Positions are
 * [latitude, longitude] pairs.
 */
public class PlaceDataList {
    /**
     * Place objects by id in layout order; a repeated id keeps its first slot but takes the later
     * object.
     */
    public final Map<String, JSONObject> places = new LinkedHashMap<>();
    private final Map<String, JSONObject> floors = new LinkedHashMap<>();
    /**
     * A floor id found in two buildings ends up pointing at the later one.
     */
    private final Map<String, String> buildingOfFloor = new LinkedHashMap<>();
    private final Map<String, JSONObject> buildings = new LinkedHashMap<>();
    private final JSONArray limits;

    /**
     * Needs "buildings", each with "id" and "floors", and each floor with "id", or a JSONException
     * is thrown; "places" and "limits" may be absent.
     */
    public PlaceDataList(JSONObject layout) throws JSONException {
        JSONArray jbuildings = layout.getJSONArray("buildings");
        for (int i = 0; i < jbuildings.length(); i++) {
            JSONObject building = jbuildings.getJSONObject(i);
            buildings.put(building.getString("id"), building);
            JSONArray jfloors = building.getJSONArray("floors");
            for (int j = 0; j < jfloors.length(); j++) {
                floors.put(jfloors.getJSONObject(j).getString("id"), jfloors.getJSONObject(j));
                buildingOfFloor.put(jfloors.getJSONObject(j).getString("id"), building.getString("id"));
            }
        }
        JSONArray jplaces = layout.optJSONArray("places");
        for (int i = 0; jplaces != null && i < jplaces.length(); i++) {
            places.put(jplaces.getJSONObject(i).getString("id"), jplaces.getJSONObject(i));
        }
        limits = layout.optJSONArray("limits");
    }

    /** The outline of "limits", of a building or of a place; null when it has none. */
    public VgPOIDescriptor getPOIDescriptor(String id) {
        // The id "limits" wins, then building ids, then place ids, so a place sharing a building's
        // id never gets its own outline.
        JSONArray polygon = "limits".equals(id) ? limits
                : buildings.containsKey(id) ? buildings.get(id).optJSONArray("polygon")
                : places.containsKey(id) ? places.get(id).optJSONArray("polygon") : null;
        if (polygon == null) {
            return null;
        }
        VgPositionVector positions = new VgPositionVector();
        for (int i = 0; i < polygon.length(); i++) {
            JSONArray point = polygon.optJSONArray(i);
            // Vertices are [latitude, longitude] with altitude 0; a missing coordinate reads as
            // NaN.
            positions.add(new VgPosition(point.optDouble(0), point.optDouble(1), 0));
        }
        return new VgPOIDescriptor(positions);
    }

    public boolean hasFloor(String floorId) {
        return floors.containsKey(floorId);
    }

    public String getDefaultFloor() {
        JSONObject building = buildings.values().iterator().next();
        // The fallback is evaluated even when "defaultFloor" is set, so the first building needs
        // at least one floor; with no buildings, next() throws.
        return building.optString("defaultFloor", building.optJSONArray("floors").optJSONObject(0).optString("id"));
    }

    public VMESceneContext getScene(String floorId) {
        // An unknown or null floor id yields the no-argument scene context.
        return hasFloor(floorId) ? new VMESceneContext(buildingOfFloor.get(floorId), floorId) : new VMESceneContext();
    }

    public double getFloorAltitude(String floorId) {
        return floors.get(floorId).optDouble("altitude", 0);
    }

    /** A place's position on its floor; null for an unknown place. */
    public VMEPosition getPlacePosition(String placeId) {
        JSONObject place = places.get(placeId);
        if (place == null) {
            return null;
        }
        JSONArray position = place.optJSONArray("position");
        // Position is [latitude, longitude, altitude], altitude defaulting to 0; a missing or
        // unknown "floor" gives the no-argument scene.
        return new VMEPosition(position.optDouble(0), position.optDouble(1), position.optDouble(2, 0), getScene(place.optString("floor")));
    }

    /** The floor under a point whose altitude is nearest, outside when no building holds it. */
    public VMESceneContext getScene(double latitude, double longitude, double altitude, PositionResolver resolver) {
        VgPosition point = new VgPosition(latitude, longitude, altitude);
        String nearest = null;
        // At altitude 7 in a building with floors at 0, 5 and 10, the gaps 7, 2 and 3 pick the 5 m
        // floor; only a strictly smaller gap replaces the pick, so ties keep the earlier floor.
        for (Map.Entry<String, String> floor : buildingOfFloor.entrySet()) {
            VgPOIDescriptor building = getPOIDescriptor(floor.getValue());
            if (building != null && resolver.isInsidePolygon(point, building.getMBoundingPositions())
                    && (nearest == null || Math.abs(getFloorAltitude(floor.getKey()) - altitude) < Math.abs(getFloorAltitude(nearest) - altitude))) {
                nearest = floor.getKey();
            }
        }
        // With no building holding the point, nearest is still null and the no-argument scene
        // results.
        return getScene(nearest);
    }
}
