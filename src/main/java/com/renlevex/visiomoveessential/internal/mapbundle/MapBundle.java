package com.renlevex.visiomoveessential.internal.mapbundle;

import com.renlevex.visiomoveessential.internal.bundle.BundleManifest;
import com.renlevex.visiomoveessential.internal.mapbundle.listener.LoadListener;
import com.renlevex.visiomoveessential.internal.mapbundle.listener.ManifestListener;
import com.renlevex.visiomoveessential.internal.state.BundleState;
import com.renlevex.visiomoveessential.models.VMEMapDescriptor;

/** A map bundle: its descriptor is loaded first, then the manifest of its data files. */
public interface MapBundle {
    String getBundlePath();

    String getCachePath();

    VMEMapDescriptor getDescriptor();

    BundleManifest getManifest();

    BundleState getState();

    void loadAsync(LoadListener listener);

    void prepareMapManifest(ManifestListener listener);
}
