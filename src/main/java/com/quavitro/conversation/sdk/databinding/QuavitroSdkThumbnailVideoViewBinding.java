/*
 * Holds the local and remote video texture views of the thumbnail layout, each looked up once by
 * id when the binding is built. inflate inflates the layout detached, optionally adds it to the
 * parent itself, then wraps the root. The lookups use the video activity binding's find, which
 * throws if either id is missing from the layout.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.twilio.video.VideoTextureView;

/**
 * Binding for the floating thumbnail of a reduced call: the agent's video with the visitor's in a
 * corner.
 */
public final class QuavitroSdkThumbnailVideoViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final VideoTextureView quavitroSdkThumbnailVideoLocal;
    @NonNull
    public final VideoTextureView quavitroSdkThumbnailVideoRemote;

    private QuavitroSdkThumbnailVideoViewBinding(@NonNull View root) {
        this.rootView = root;
        this.quavitroSdkThumbnailVideoLocal = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_thumbnail_video_local);
        this.quavitroSdkThumbnailVideoRemote = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_thumbnail_video_remote);
    }

    @NonNull
    public static QuavitroSdkThumbnailVideoViewBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the returned view is the layout's own root,
        // and it is then added by hand. When attachToParent is true, parent must not be null.
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_thumbnail_video_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new QuavitroSdkThumbnailVideoViewBinding(view);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
