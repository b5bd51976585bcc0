/*
 * Inflates the video lobby layout and holds its root together with five of its views, found by id
 * through QuavitroSdkVideoActivityBinding.find. The static inflate method is the only way to get
 * an instance: it inflates the layout, and the private constructor then looks each view up once in
 * that root. getRoot hands back the same root, so the caller can show it and use the fields.
 */
package com.quavitro.conversation.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavitro.conversation.sdk.R;
import com.twilio.video.VideoTextureView;

/**
 * Binding for the video call lobby: the camera's preview, the camera and mic toggles, the start
 * button and the loading shown once the call is asked for.
 */
public final class QuavitroSdkVideoLobbyActivityBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final VideoTextureView quavitroSdkLobbyPreview;
    @NonNull
    public final ImageButton quavitroSdkCamera;
    @NonNull
    public final ImageButton quavitroSdkMic;
    @NonNull
    public final View quavitroSdkLobbyStart;
    @NonNull
    public final ProgressBar quavitroSdkLobbyLoading;

    /**
     * Private, so each binding holds views found in a root that inflate has just created.
     */
    private QuavitroSdkVideoLobbyActivityBinding(@NonNull View root) {
        this.rootView = root;
        this.quavitroSdkLobbyPreview = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_lobby_preview);
        this.quavitroSdkCamera = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_camera);
        this.quavitroSdkMic = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_mic);
        this.quavitroSdkLobbyStart = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_lobby_start);
        this.quavitroSdkLobbyLoading = QuavitroSdkVideoActivityBinding.find(root, R.id.quavitro_sdk_lobby_loading);
    }

    @NonNull
    public static QuavitroSdkVideoLobbyActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent and attachToRoot false, the root comes back detached, so the caller has
        // to attach getRoot() itself, for example through setContentView.
        return new QuavitroSdkVideoLobbyActivityBinding(layoutInflater.inflate(R.layout.quavitro_sdk_video_lobby_activity, null, false));
    }

    @Override
    @NonNull
    public final View getRoot() {
        // The view the fields were found in, so it contains every one of them.
        return this.rootView;
    }
}
