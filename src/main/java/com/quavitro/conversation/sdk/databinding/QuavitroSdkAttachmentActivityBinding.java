/*
 * Inflates the attachment activity layout with no parent and exposes its LinearLayout root and its
 * toolbar. inflate checks that a fragment container FrameLayout and then the toolbar exist before
 * building the binding, but only the toolbar is stored. getRoot and getRootLayout return the same
 * root object.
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

public final class QuavitroSdkAttachmentActivityBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;

    private QuavitroSdkAttachmentActivityBinding(@NonNull LinearLayout rootLayout, @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static QuavitroSdkAttachmentActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent there are no parent layout params and nothing is attached, so where
        // the root goes is left to the caller.
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_attachment_activity, null, false);
        int i = R.id.quavitro_sdk_attachment_fragment_container;
        // The container is checked for presence and cast to FrameLayout, but no field keeps it.
        if (((FrameLayout) ViewBindings.findChildViewById(view, i)) != null) {
            i = R.id.quavitro_sdk_attachment_toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, i);
            if (toolbar != null) {
                // The root is cast to LinearLayout only after both lookups succeed.
                return new QuavitroSdkAttachmentActivityBinding((LinearLayout) view, toolbar);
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
