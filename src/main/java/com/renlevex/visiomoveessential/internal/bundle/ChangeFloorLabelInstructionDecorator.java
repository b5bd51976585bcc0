/*
 * Builds the map label for a go-up or go-down navigation step and shows or hides it as an overlay.
 * The constructor reads three colours from the options map and builds the label at once. The label
 * sits at the last point of the instruction and shows the next instruction's floor name, a
 * maneuver icon and an up or down animation. setVisible adds or removes the label under an id
 * built from the instruction index. start hides the label, then runs the completion callback on
 * the main thread after a round trip through the surface view's event queue.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renlevex.libVisioMove.VgIApplication;
import com.renlevex.libVisioMove.VgINavigationInstructionConstRefPtr;
import com.renlevex.libVisioMove.VgLayerManager;
import com.renlevex.libVisioMove.VgManeuverType;
import com.renlevex.libVisioMove.VgPosition;
import com.renlevex.libVisioMove.VgPositionVector;
import com.renlevex.libVisioMove.VgSurfaceView;
import com.renlevex.visiomoveessential.enums.VMEAnchorMode;
import com.renlevex.visiomoveessential.internal.render.IconFactory;
import com.renlevex.visiomoveessential.internal.render.OverlayManager;
import com.renlevex.visiomoveessential.internal.utils.DeviceUtils;
import com.renlevex.visiomoveessential.internal.utils.ManeuverIcons;
import com.renlevex.visiomoveessential.internal.utils.PositionResolver;
import com.renlevex.visiomoveessential.internal.views.VMEInstructionOverlayView;
import com.renlevex.visiomoveessential.models.VMEPosition;

import java.util.Map;

public class ChangeFloorLabelInstructionDecorator extends InstructionDecorator {
    private int foregroundColor;
    private int backgroundColor;
    private int strokeColor;
    private VgINavigationInstructionConstRefPtr instruction;
    private VgINavigationInstructionConstRefPtr nextInstruction;
    // Altitude given to the label's anchor position
    static double altitude = 1.5;
    private VgLayerManager layerManager;
    private VgManeuverType maneuverType;
    private OverlayManager overlayManager;
    private PositionResolver positionResolver;
    private IconFactory iconBuilder;
    private Context context;
    /**
     * Stays null unless the maneuver is go-up or go-down and an instruction is given; the same
     * holds for position.
     */
    private View label;
    private VgSurfaceView surfaceView;
    private VgIApplication application;
    private FloorNameProvider floorNameProvider;
    private VMEPosition position;
    /**
     * Set by start and read later by notifyCompletion, once the surface view's queued event runs.
     */
    private Runnable completionCallback;

    public ChangeFloorLabelInstructionDecorator(Context context, IconFactory iconBuilder, Map<String, Integer> options,
            VgSurfaceView mapView, VgINavigationInstructionConstRefPtr instruction,
            VgINavigationInstructionConstRefPtr nextInstruction,
            VgManeuverType maneuverType, PositionResolver positionResolver,
            OverlayManager overlayManager,
            FloorNameProvider floorNameProvider) {
        this.context = context;
        this.iconBuilder = iconBuilder;
        this.surfaceView = mapView;
        this.instruction = instruction;
        this.nextInstruction = nextInstruction;
        this.positionResolver = positionResolver;
        this.overlayManager = overlayManager;
        this.floorNameProvider = floorNameProvider;
        this.application = surfaceView.getApplication();
        this.layerManager = surfaceView.getApplication().editEngine().editLayerManager();
        this.maneuverType = maneuverType;
        // options must hold the keys "foreground", "background" and "stroke", because each Integer
        // is unboxed into an int field.
        this.foregroundColor = options.get("foreground");
        this.backgroundColor = options.get("background");
        this.strokeColor = options.get("stroke");
        // Runs last, because it needs every field set above.
        createLabel();
    }

    private void createLabel() {
        if (maneuverType == VgManeuverType.eVgManeuverTypeGoUp || maneuverType == VgManeuverType.eVgManeuverTypeGoDown) {
            if (instruction != null) {
                VgPositionVector instructionPositions = this.instruction.getInstructionPositions();
                // Takes the final point of the instruction's path, which assumes the vector holds
                // at least one position; with three points it reads index 2.
                VgPosition position = instructionPositions.get((int) instructionPositions.size() - 1);
                // Gives the anchor point the fixed altitude before the resolver turns it into a
                // VMEPosition on the instruction's layer.
                position.setMZOrAltitude(altitude);
                this.position = positionResolver.createPosition(position, instruction.getLayer());
                label = new VMEInstructionOverlayView(context);
                // The title names the floor of the next instruction, the floor the user arrives
                // on; with no next instruction the title is left unset.
                if (nextInstruction != null) {
                    String floorName = floorNameProvider.getFloorName(nextInstruction.getLayer());
                    ((VMEInstructionOverlayView) label).setTitleText(floorName);
                }
                // Go-up keeps true and go-down sets false; no other maneuver reaches this block.
                boolean animateUp = true;
                if (VgManeuverType.eVgManeuverTypeGoDown == this.maneuverType) {
                    animateUp = false;
                }
                ((VMEInstructionOverlayView) label).setAnimateUp(animateUp);
                // The maneuver's drawable is recoloured by the icon factory with the same
                // background, stroke and foreground colours that setColors gives the view.
                int resourceId = ManeuverIcons.getDrawableId(this.maneuverType);
                ((VMEInstructionOverlayView) label).setIconResource(iconBuilder.createIcon(
                    ContextCompat.getDrawable(context, resourceId), backgroundColor, strokeColor, foregroundColor
                ));
                ((VMEInstructionOverlayView) label).setColors(backgroundColor, foregroundColor);
                label.setElevation(3);
            }
        }
    }

    /**
     * The queued event only triggers completion; with no surface view the completion callback is
     * never run.
     */
    private void runOnRenderThread() {
        if (surfaceView != null) {
            surfaceView.runOrQueueEvent(new Runnable() {
                @Override
                public void run() {
                    notifyCompletion();
                }
            });
        }
    }

    /**
     * Posting to the context's main looper means the callback runs on the main thread, not on the
     * thread that ran the queued event.
     */
    private void notifyCompletion() {
        if (completionCallback != null){
            new Handler(context.getMainLooper()).post(completionCallback);
        }
    }

    @Override
    public synchronized void onProgress(int progress) {

    }

    /**
     * Stores the callback before hiding the label, so it is in place before the queued event can
     * call notifyCompletion.
     */
    @Override
    public synchronized void start(Runnable completion) {
        completionCallback = completion;
        setVisible(false);
        runOnRenderThread();

    }


    @Override
    public synchronized void setVisible(boolean visible) {
        // Without an instruction there is no index to build an id from, so nothing is added or
        // removed.
        if (instruction == null){
            return;
        }
        // Index 4 gives "VMEChangeFloorLabelInstructionDecorator-4", so adding and removing the
        // same instruction's label use the same key.
        String id = "VMEChangeFloorLabelInstructionDecorator-" + instruction.getIndex();
        if (visible){
            VMEAnchorMode anchor;
            // In right-to-left layouts the label is anchored at its right centre, in other layouts
            // at its left centre.
            if (DeviceUtils.isRightToLeft()){
                anchor = VMEAnchorMode.CENTER_RIGHT;
            } else {
                anchor = VMEAnchorMode.CENTER_LEFT;
            }
            overlayManager.addOverlay(id, label, position, anchor);

        } else {
            overlayManager.removeOverlay(id);
        }
    }
}
