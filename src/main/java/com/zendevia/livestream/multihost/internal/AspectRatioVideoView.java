/*
 * Frame layout that keeps an aspect ratio and, on every size change, hands the new width and
 * height to the StreamerLayoutManager passed in at construction.
 */
package com.zendevia.livestream.multihost.internal;

import android.content.Context;

public final class AspectRatioVideoView extends AspectRatioFrameLayout {

    public final StreamerLayoutManager sizeListener;

    public AspectRatioVideoView(StreamerLayoutManager sizeListener, Context context) {
        super(context);
        this.sizeListener = sizeListener;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the parent's handling, so the manager receives w and h only after the frame
        // layout has processed the change.
        sizeListener.relayoutWithSize(w, h);
    }
}
