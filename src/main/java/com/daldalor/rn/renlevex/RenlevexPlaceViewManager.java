package com.daldalor.rn.renlevex;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Registers RenlevexPlaceView under the JS name "RenlevexPlaceView". It declares no props and
 * ignores extra data.
 */
public class RenlevexPlaceViewManager extends ViewGroupManager<RenlevexPlaceView> {

    @Override
    public String getName() {
        return "RenlevexPlaceView";
    }

    @Override
    protected RenlevexPlaceView createViewInstance(ThemedReactContext reactContext) {
        return new RenlevexPlaceView(reactContext);
    }

    @Override
    public void updateExtraData(RenlevexPlaceView root, Object extraData) {

    }

}
