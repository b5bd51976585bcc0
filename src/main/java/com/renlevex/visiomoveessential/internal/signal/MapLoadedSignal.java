/*
 * Signal named "MapLoaded" that carries the map surface view, its frame layout, and the
 * application with its map, routing, 3D and navigation modules. The constructor reads all of these
 * at once.
 */
package com.renlevex.visiomoveessential.internal.signal;

import android.widget.FrameLayout;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.libVisioMove.VgI3DModule;
import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.libVisioMove.VgIMapModule;
import com.renlevex.libVisioMove.VgINavigationModule;
import com.renlevex.libVisioMove.VgIRoutingModule;
import com.renlevex.visiomoveessential.internal.views.MapSurfaceView;

@Signal(name = "MapLoaded")
public class MapLoadedSignal extends AbstractSignal {

    public MapSurfaceView mapView;
    public VgIApplication application;
    public VgIMapModule mapModule;
    public VgIRoutingModule routingModule;
    private VgI3DModule module3d;
    public VgINavigationModule navigationModule;
    public FrameLayout frameLayout;

    public MapLoadedSignal(MapSurfaceView mapView, FrameLayout frameLayout){
        this.mapView = mapView;
        // The application is read first because each module below comes from it, so mapView must
        // be non-null and already have an application.
        this.application = this.mapView.getApplication();
        this.mapModule = application.editMapModule();
        this.routingModule = application.editRoutingModule();
        this.module3d = application.edit3dModule();
        this.navigationModule = application.editNavigationModule();
        this.frameLayout = frameLayout;
    }
}
