/*
 * Inflates the chatbox activity layout without a parent and exposes its LinearLayout root plus the
 * toolbar. inflate requires the chatbox fragment container FrameLayout and then the toolbar,
 * throwing NullPointerException that names the first missing ID; the container is checked but not
 * stored. getRootLayout and getRoot hand back one and the same object.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;

public final class QuavitroSdkChatboxActivityBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    @NonNull
    public final Toolbar quavitroSdkChatboxToolbar;

    private QuavitroSdkChatboxActivityBinding(@NonNull LinearLayout rootLayout, @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.quavitroSdkChatboxToolbar = toolbar;
    }

    @NonNull
    public static QuavitroSdkChatboxActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_chatbox_activity, null, false);
        // i carries the ID being searched; with the container present but the toolbar absent, the
        // message names the toolbar ID.
        int i = R.id.quavitro_sdk_chatbox_fragment_container;
        if (((FrameLayout) ViewBindings.findChildViewById(view, i)) != null) {
            i = R.id.quavitro_sdk_chatbox_toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                // The root is cast to LinearLayout after both lookups, so a different root class
                // throws ClassCastException here.
                return new QuavitroSdkChatboxActivityBinding((LinearLayout) view, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public final LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
