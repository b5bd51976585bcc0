/*
 * Signal named "Explore" carrying a scene change: the scene context now shown and the view mode of
 * the update, both fixed at construction in public final fields.
 */
package com.renlevex.visiomoveessential.internal.signal;

import com.renlevex.abaf.api.AbstractSignal;
import com.renlevex.abaf.api.Signal;
import com.renlevex.visiomoveessential.enums.VMEViewMode;
import com.renlevex.visiomoveessential.models.VMESceneContext;

/** The scene shown has changed. */
@Signal(name = "Explore")
public class ExploreSignal extends AbstractSignal {
    public final VMESceneContext sceneContext;
    public final VMEViewMode sceneUpdateInfo;

    public ExploreSignal(VMESceneContext sceneContext, VMEViewMode sceneUpdateInfo) {
        this.sceneContext = sceneContext;
        this.sceneUpdateInfo = sceneUpdateInfo;
    }
}
