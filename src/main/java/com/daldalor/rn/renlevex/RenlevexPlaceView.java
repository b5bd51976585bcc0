package com.daldalor.rn.renlevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The place information drawer (layout place_info_view), as a container for the views JS puts in
 * it.
 */
public class RenlevexPlaceView extends FrameLayout {

    public RenlevexPlaceView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.place_info_view, this, true);
    }
}
