package com.quavitro.conversation.sdk.feature.video

/**
 * The camera used in a video call. The chat compiles the video events, whose settings name the
 * camera source; the capturer itself comes with the video calls.
 */
class CameraCapturerCompat {
    enum class Source {
        FRONT_CAMERA,
        BACK_CAMERA,
        CAMERA_SOURCE_CAMERA
    }
}
