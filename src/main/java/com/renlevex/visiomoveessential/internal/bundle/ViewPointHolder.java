/*
 * Immutable wrapper holding one VgIViewPoint, set at construction and returned by its getter.
 */
package com.renlevex.visiomoveessential.internal.bundle;

import com.renlevex.libVisioMove.VgIViewPoint;

public class ViewPointHolder {
    private final VgIViewPoint viewPoint;

    public ViewPointHolder(VgIViewPoint viewPoint) {
        this.viewPoint = viewPoint;
    }

    public VgIViewPoint getViewPoint() {
        return viewPoint;
    }
}
