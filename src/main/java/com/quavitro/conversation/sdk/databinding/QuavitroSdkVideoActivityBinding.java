/*
 * Wraps the video call layout. The constructor looks up each child view by id once and keeps it in
 * a final field for callers. find, which the thumbnail binding also uses, turns a missing id into
 * a NullPointerException naming the resource, so a layout lacking any of these views fails while
 * the binding is built. The layout's root must be a ConstraintLayout, because inflate casts it.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavitro.conversation.sdk.R;
import com.twilio.video.VideoTextureView;

/**
 * Binding for the video call screen: the agent's video (full screen), the visitor's (thumbnail),
 * the remote state views and the call's buttons.
 */
public final class QuavitroSdkVideoActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout quavitroSdkRootLayout;
    @NonNull
    public final FrameLayout quavitroSdkRemoteVideoTrackView;
    @NonNull
    public final VideoTextureView quavitroSdkRemoteVideoView;
    @NonNull
    public final FrameLayout quavitroSdkThumbnailVideoRoot;
    @NonNull
    public final VideoTextureView quavitroSdkThumbnailVideoView;
    @NonNull
    public final ImageView quavitroSdkRemoteMicIcon;
    @NonNull
    public final LinearLayout quavitroSdkVideoEmptyLayout;
    @NonNull
    public final ProgressBar quavitroSdkVideoEmptyProgress;
    @NonNull
    public final TextView quavitroSdkVideoEmptyText;
    @NonNull
    public final ImageButton quavitroSdkCamera;
    @NonNull
    public final ImageButton quavitroSdkMic;
    @NonNull
    public final View quavitroSdkSwitchCamera;
    @NonNull
    public final View quavitroSdkReduce;
    @NonNull
    public final View quavitroSdkHangUp;

    /**
     * The lookups run in field order, and the first missing id stops construction with the
     * exception from find.
     */
    private QuavitroSdkVideoActivityBinding(@NonNull ConstraintLayout root) {
        this.quavitroSdkRootLayout = root;
        this.quavitroSdkRemoteVideoTrackView = find(root, R.id.quavitro_sdk_remote_video_track_view);
        this.quavitroSdkRemoteVideoView = find(root, R.id.quavitro_sdk_remote_video_view);
        this.quavitroSdkThumbnailVideoRoot = find(root, R.id.quavitro_sdk_thumbnail_video_root);
        this.quavitroSdkThumbnailVideoView = find(root, R.id.quavitro_sdk_thumbnail_video_view);
        this.quavitroSdkRemoteMicIcon = find(root, R.id.quavitro_sdk_remote_mic_icon);
        this.quavitroSdkVideoEmptyLayout = find(root, R.id.quavitro_sdk_video_empty_layout);
        this.quavitroSdkVideoEmptyProgress = find(root, R.id.quavitro_sdk_video_empty_progress);
        this.quavitroSdkVideoEmptyText = find(root, R.id.quavitro_sdk_video_empty_text);
        this.quavitroSdkCamera = find(root, R.id.quavitro_sdk_camera);
        this.quavitroSdkMic = find(root, R.id.quavitro_sdk_mic);
        this.quavitroSdkSwitchCamera = find(root, R.id.quavitro_sdk_switch_camera);
        this.quavitroSdkReduce = find(root, R.id.quavitro_sdk_reduce);
        this.quavitroSdkHangUp = find(root, R.id.quavitro_sdk_hang_up);
    }

    /** The view of that id in the layout, which must hold it. */
    static <T extends View> T find(@NonNull View root, int id) {
        // Searches the root's descendants for the id. T is not checked here, so a view of another
        // class surfaces as a ClassCastException at the field it is assigned to.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName gives the full package:type/entry name, so the message identifies
            // which view is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @NonNull
    public static QuavitroSdkVideoActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflated with no parent; the returned root is attached by the caller.
        View view = layoutInflater.inflate(R.layout.quavitro_sdk_video_activity, null, false);
        // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
        return new QuavitroSdkVideoActivityBinding((ConstraintLayout) view);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.quavitroSdkRootLayout;
    }
}
