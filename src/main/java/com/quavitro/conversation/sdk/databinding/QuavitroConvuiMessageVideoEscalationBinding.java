/*
 * Satisfies the ViewBinding interface through getRoot alone, holding no child views and providing
 * no way to inflate a layout.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QuavitroConvuiMessageVideoEscalationBinding implements ViewBinding {
    @Override
    @NonNull
    public final View getRoot() {
        return null;
    }
}
