package com.renlevex.visiomoveessential.internal.utils;

import android.view.View;

import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.libVisioMove.VgIViewPoint;
import com.renlevex.libVisioMove.VgPOIDescriptor;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.libVisioMove.VgPositionVector;
import com.renlevex.visiomoveessential.models.VMEPosition;

/**
 * Converts between the screen, the engine's positions and VMEPositions. The camera looks down at
 * its viewpoint's latitude and longitude, heading up the screen; the ground it shows across is
 * 2 * altitude * tan(30°) wide.
 */
public class PositionResolver {
    public static final double METRES_PER_DEGREE = 111320;
    private static final double HALF_FIELD_OF_VIEW = Math.toRadians(30);

    private final VgIApplication application;
    private final View view;
    private final PlaceDataList places;

    public PositionResolver(VgIApplication application, View view, PlaceDataList places) {
        this.application = application;
        this.view = view;
        this.places = places;
    }

    /** Ground metres shown across the view's width at an altitude. */
    public static double groundWidth(double altitude) {
        return 2 * altitude * Math.tan(HALF_FIELD_OF_VIEW);
    }

    /**
     * The point at an offset in pixels (right, down) from a position on screen, for the current
     * camera heading and altitude.
     */
    public VgPosition offsetOnScreen(VgPosition from, double dxPixels, double dyPixels) {
        VgIViewPoint viewPoint = application.editEngine().editCamera().getViewpoint();
        double metresPerPixel = groundWidth(viewPoint.getMPosition().getMZOrAltitude()) / view.getWidth();
        double heading = Math.toRadians(viewPoint.getMHeading());
        double right = dxPixels * metresPerPixel;
        double up = -dyPixels * metresPerPixel;
        double north = up * Math.cos(heading) - right * Math.sin(heading);
        double east = up * Math.sin(heading) + right * Math.cos(heading);
        double latitude = from.getMYOrLatitude() + north / METRES_PER_DEGREE;
        double longitude = from.getMXOrLongitude() + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(from.getMYOrLatitude())));
        return new VgPosition(latitude, longitude, from.getMZOrAltitude());
    }

    /** Where a position shows in the view, in pixels from its top left corner: {x, y}. */
    public double[] positionToScreen(VgPosition position) {
        VgIViewPoint viewPoint = application.editEngine().editCamera().getViewpoint();
        VgPosition centre = viewPoint.getMPosition();
        double metresPerPixel = groundWidth(centre.getMZOrAltitude()) / view.getWidth();
        double heading = Math.toRadians(viewPoint.getMHeading());
        double north = (position.getMYOrLatitude() - centre.getMYOrLatitude()) * METRES_PER_DEGREE;
        double east = (position.getMXOrLongitude() - centre.getMXOrLongitude()) * METRES_PER_DEGREE * Math.cos(Math.toRadians(centre.getMYOrLatitude()));
        double up = north * Math.cos(heading) + east * Math.sin(heading);
        double right = -north * Math.sin(heading) + east * Math.cos(heading);
        return new double[]{view.getWidth() / 2.0 + right / metresPerPixel, view.getHeight() / 2.0 - up / metresPerPixel};
    }

    /** The ground point under a point of the view given as fractions of its size. */
    public boolean screenToPosition(double relativeX, double relativeY, VgPosition out) {
        if (view.getWidth() == 0 || view.getHeight() == 0 || !Double.isFinite(relativeX) || !Double.isFinite(relativeY)) {
            return false;
        }
        VgPosition centre = new VgPosition(application.editEngine().editCamera().getViewpoint().getMPosition());
        centre.setMZOrAltitude(0);
        VgPosition point = offsetOnScreen(centre, (relativeX - 0.5) * view.getWidth(), (relativeY - 0.5) * view.getHeight());
        out.setMYOrLatitude(point.getMYOrLatitude());
        out.setMXOrLongitude(point.getMXOrLongitude());
        out.setMZOrAltitude(0);
        return true;
    }

    /** Even-odd test of a point against a polygon of latitude/longitude positions. */
    public boolean isInsidePolygon(VgPosition position, VgPositionVector polygon) {
        boolean inside = false;
        int n = (int) polygon.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            VgPosition a = polygon.get(i);
            VgPosition b = polygon.get(j);
            if ((a.getMYOrLatitude() > position.getMYOrLatitude()) != (b.getMYOrLatitude() > position.getMYOrLatitude())
                    && position.getMXOrLongitude() < (b.getMXOrLongitude() - a.getMXOrLongitude()) * (position.getMYOrLatitude() - a.getMYOrLatitude())
                    / (b.getMYOrLatitude() - a.getMYOrLatitude()) + a.getMXOrLongitude()) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** A position on a layer (floor id); an unknown layer is outside. */
    public VMEPosition toVMEPosition(VgPosition position, String floorName) {
        return new VMEPosition(position.getMYOrLatitude(), position.getMXOrLongitude(), position.getMZOrAltitude(), places.getScene(floorName));
    }

    public VMEPosition createPosition(VgPosition position, String layer) {
        return toVMEPosition(position, layer);
    }

    public VgPosition viewPointToPosition(VgIViewPoint viewPoint) {
        return new VgPosition(viewPoint.getMPosition());
    }

    /** Inside the map's limits (anywhere when it has none). */
    public boolean isValidPosition(VgPosition position) {
        VgPOIDescriptor limits = places.getPOIDescriptor("limits");
        return limits == null || isInsidePolygon(position, limits.getMBoundingPositions());
    }
}
