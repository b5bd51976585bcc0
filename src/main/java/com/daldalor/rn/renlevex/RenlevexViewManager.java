package com.daldalor.rn.renlevex;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Registers RenlevexView under the JS name "RenlevexView". It declares no props and ignores
 * extra data.
 */
public class RenlevexViewManager extends ViewGroupManager<RenlevexView> {

    @Override
    public String getName() {
        return "RenlevexView";
    }

    @Override
    protected RenlevexView createViewInstance(final ThemedReactContext reactContext) {
        RenlevexView v = new RenlevexView(reactContext);
        return v;
    }

    @Override
    public void updateExtraData(RenlevexView root, Object extraData) {

    }

}
