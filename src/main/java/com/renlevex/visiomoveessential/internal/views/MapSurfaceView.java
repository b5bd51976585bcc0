/*
 * Renders the map and, on each drawn frame, reads the engine camera, converts its position to
 * geographic coordinates and broadcasts a CameraChangedEvent through the state machine, but only
 * when the target, altitude, pitch, heading or derived radius differ from the last cached context.
 * Surface resizes are broadcast as SurfaceChangedSignal. Per-frame work starts only after
 * onSurfaceCreated has obtained the application. setStateMachine has to be called before frames or
 * surface changes arrive, because stateMachine is used without a null check.
 */
package com.renlevex.visiomoveessential.internal.views;

import android.content.Context;
import android.util.AttributeSet;

import com.renlevex.abaf.runtime.VgAfStateMachine;
import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.libVisioMove.VgICamera;
import com.renlevex.libVisioMove.VgIViewPoint;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.libVisioMove.VgPositionToolbox;
import com.renlevex.libVisioMove.VgSRSConstRefPtr;
import com.renlevex.libVisioMove.VgSurfaceView;
import com.renlevex.visiomoveessential.internal.signal.SurfaceChangedSignal;
import com.renlevex.visiomoveessential.internal.signal.CameraChangedEvent;
import com.renlevex.visiomoveessential.models.VMECameraContext;
import com.renlevex.visiomoveessential.models.VMELatLng;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapSurfaceView extends VgSurfaceView {
    private static final String TAG = "VisioMoveEssential";
    private VgIApplication application;
    /**
     * Last camera state that was broadcast; it stays null until the first frame, so that frame
     * always broadcasts.
     */
    private VMECameraContext cameraContext;
    private VgAfStateMachine stateMachine;

    public MapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    /**
     * Line-of-sight distance from the camera to the ground: altitude divided by |sin(pitch)|, with
     * pitch in degrees. Example: altitude 100 and pitch -30 give sin = -0.5, so the radius is 100
     * / 0.5 = 200. A pitch of 0 gives an infinite radius.
     */
    private double computeRadius(VgIViewPoint viewpoint) {
        double altitude = viewpoint.getMPosition().getMZOrAltitude();
        double pitch = viewpoint.getMPitch();
        return altitude / Math.abs(Math.sin(pitch * Math.PI / 180.0));
    }

    /**
     * Doubles are compared with exact inequality, so any change, however small, triggers a new
     * broadcast. The target is compared through VMELatLng.equals.
     */
    private boolean hasCameraChanged(VMELatLng target, VgIViewPoint viewpoint, double radius) {
        return cameraContext == null ||
                !cameraContext.getTarget().equals(target) ||
                cameraContext.getAltitude() != viewpoint.getMPosition().getMZOrAltitude() ||
                cameraContext.getPitch() != viewpoint.getMPitch() ||
                cameraContext.getBearing() != viewpoint.getMHeading() ||
                cameraContext.getRadius() != radius;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Skips all work until the application is known and the view is attached to a parent.
        if (application != null && getParent() != null) {
            super.onDrawFrame(gl);
            VgICamera camera = application.editEngine().editCamera();
            VgPositionToolbox positionToolbox = application.editEngine().getPositionToolbox();
            if (camera != null && positionToolbox != null) {
                VgIViewPoint viewpoint = camera.getViewpoint();
                VgPosition position = new VgPosition(viewpoint.getMPosition());
                // The converted copy replaces the viewpoint position, so the latitude, longitude
                // and altitude read below come from the geographic form.
                positionToolbox.geoConvert(position, VgSRSConstRefPtr.getNull());
                viewpoint.setMPosition(position);
                VMELatLng target = new VMELatLng(viewpoint.getMPosition().getMYOrLatitude(), viewpoint.getMPosition().getMXOrLongitude());
                double radius = computeRadius(viewpoint);
                if (hasCameraChanged(target, viewpoint, radius)) {
                    // The point at distance radius from the camera position along its heading and
                    // pitch, sent with the event as the looked-at target.
                    VgPosition targetVgPosition = positionToolbox.offsetPosition(viewpoint.getMPosition(), viewpoint.getMHeading(), viewpoint.getMPitch(), radius);
                    // The context is cached before the broadcast so the next frame compares
                    // against this state.
                    cameraContext = new VMECameraContext(target,
                            viewpoint.getMPosition().getMZOrAltitude(),
                            radius,
                            viewpoint.getMPitch(),
                            viewpoint.getMHeading());
                    stateMachine.sendBroadcast(new CameraChangedEvent(cameraContext, targetVgPosition));
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // Both width and height must differ from 1; a 1-pixel dimension on either axis is not
        // broadcast.
        if (1 != width && 1 != height) {
            stateMachine.sendBroadcast(new SurfaceChangedSignal(width, height));
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // If getApplication throws, application stays null and mDoRender is not set, so
        // onDrawFrame does nothing.
        try {
            application = getApplication();
            mDoRender = true;
        } catch (Exception exception) {
            // Rendering is not enabled if the application cannot be retrieved.
        }
    }

    public void setStateMachine(VgAfStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }
}
