/*
 * Callback told when a bundle load ends, with the bundle and an error string.
 */
package com.renlevex.visiomoveessential.internal.mapbundle.listener;

import com.renlevex.visiomoveessential.internal.mapbundle.MapBundle;

public interface LoadListener {
    /** error is "" on success. */
    void onLoaded(MapBundle bundle, String error);
}
