/*
 * Callback told when manifest preparation ends, with the bundle, a success flag and an error.
 */
package com.renlevex.visiomoveessential.internal.mapbundle.listener;

import com.renlevex.visiomoveessential.internal.mapbundle.MapBundle;

public interface ManifestListener {
    void onManifestPrepared(MapBundle bundle, boolean success, String error);
}
