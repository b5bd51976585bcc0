/*
 * Wraps a layout whose root is itself a TouchImageView, so the binding has no child lookups.
 * inflate creates it with no parent and passes the same view as both root and imageView; getRoot
 * and getRootView return that object.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.ortiz.touchview.TouchImageView;

public final class QuavitroSdkAttachmentFragmentBinding implements ViewBinding {
    @NonNull
    public final TouchImageView imageView;
    @NonNull
    private final TouchImageView rootView;

    private QuavitroSdkAttachmentFragmentBinding(@NonNull TouchImageView rootView, @NonNull TouchImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public static QuavitroSdkAttachmentFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_attachment_fragment, null, false);
        // If inflate hands back null, a NullPointerException with the message rootView is thrown
        // instead of a binding being built.
        if (view != null) {
            // Casting the root twice makes imageView and rootView one object; a non-TouchImageView
            // root throws ClassCastException.
            return new QuavitroSdkAttachmentFragmentBinding((TouchImageView) view, (TouchImageView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public final TouchImageView getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
