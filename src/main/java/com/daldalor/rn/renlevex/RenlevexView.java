package com.daldalor.rn.renlevex;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain container for the views JS puts in it.
 */
public class RenlevexView extends FrameLayout {

    public RenlevexView(Context context) {
        super(context);
    }
}
