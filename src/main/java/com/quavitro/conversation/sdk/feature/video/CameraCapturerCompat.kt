package com.quavitro.conversation.sdk.feature.video

import android.content.Context
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoCapturer
import tvi.webrtc.Camera1Enumerator

/**
 * The camera of a video call: Twilio's capturer on the front camera (the back one when there is no
 * front one), switching between the two. A device without a camera makes the constructor throw
 * NullPointerException.
 */
class CameraCapturerCompat private constructor(
    context: Context,
    private val cameraIds: Map<Source, String>,
    initialSource: Source = if (Source.FRONT_CAMERA in cameraIds) Source.FRONT_CAMERA else Source.BACK_CAMERA,
    val videoCapturer: CameraCapturer = CameraCapturer(
        context,
        cameraIds[initialSource] ?: throw NullPointerException("No camera"),
        object : CameraCapturer.Listener {
            override fun onFirstFrameAvailable() = Unit
            override fun onCameraSwitched(newCameraId: String) = Unit
            override fun onError(errorCode: Int) {
                logMessage(Logger.Level.ERROR, "camera error $errorCode")
            }
        }
    )
) : VideoCapturer by videoCapturer {

    constructor(context: Context) : this(context, Camera1Enumerator().let { cameras ->
        cameras.deviceNames.mapNotNull { name ->
            when {
                cameras.isFrontFacing(name) -> Source.FRONT_CAMERA to name
                cameras.isBackFacing(name) -> Source.BACK_CAMERA to name
                else -> null
            }
        }.toMap()
    })

    enum class Source {
        FRONT_CAMERA,
        BACK_CAMERA,
        CAMERA_SOURCE_CAMERA
    }

    /** The camera in use. */
    var source: Source = initialSource
        private set
    val cameraSource: Source get() = source
    val cameraFacing: Source get() = source

    /** Moves to the other camera, when the device has one. */
    fun switchCamera() {
        val other = if (source == Source.FRONT_CAMERA) Source.BACK_CAMERA else Source.FRONT_CAMERA
        cameraIds[other]?.let { id ->
            videoCapturer.switchCamera(id)
            source = other
        }
    }
}
