/*
 * Turns RTC engine callbacks into view updates and tracking reports for one
 * MultihostLivestreamPlayer, and reads and writes that player's fields directly. View work is
 * launched on the player's main-thread scope: adding a streamer view, reacting to a remote video
 * state change, and removing a user who left. Tracking reports run inside the callback itself.
 * Timings are measured from the player's joinTimeMillis. This handler writes startupTimeMillis,
 * statsReported and audioDelayTotal, which the player and later callbacks read back.
 */
package com.zendevia.livestream.multihost.internal

import com.zendevia.livestream.tracking.LivestreamTrackingValues
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.video.VideoCanvas
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

internal class AgoraEventHandler(private val controller: MultihostLivestreamPlayer) : IRtcEngineEventHandler() {

    // Setupping video
    override fun onUserJoined(uid: Int, elapsed: Int) {
        controller.logger.i("User joined Livestream - uid: $uid - elapsed: $elapsed")
        controller.scope.launch {
            // The streamer view is created first and then used as the render target, so remote
            // video for this uid is drawn into it.
            val adapterView = controller.uiProvider.addStreamerView(uid)
            // Only rendering the video after we receive the event that the user joined
            controller.rtcEngine.setupRemoteVideo(VideoCanvas(adapterView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        }
    }

    override fun onError(errorCode: Int) {
        // Codes missing from errorNames are reported as UNKNOWN_ERROR. Before any joinChannel call
        // joinTimeMillis is 0, so the elapsed time is then the raw current epoch time.
        val errorValues = LivestreamTrackingValues.ErrorValues(
            errorCode = errorCode,
            errorMessage = LivestreamErrorReporter.errorNames[errorCode] ?: "UNKNOWN_ERROR",
            livestreamId = controller.tracking.livestreamId,
            elapsedTimeInMillis = System.currentTimeMillis() - controller.joinTimeMillis,
            provider = "agora",
        )
        controller.tracking.tracker.reportError(errorValues)
    }

    // Hiding/Showing remote video based on user camera state
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        controller.logger.v("User video state changed $uid - $state")
        // The VideoVisibilityUpdater object is itself the coroutine body and receives the new
        // state and the uid.
        controller.scope.launch(
            block = VideoVisibilityUpdater(
                videoState = state,
                controller = controller,
                uid = uid
            )
        )
    }

    override fun onRemoteVideoStats(videoStats: RemoteVideoStats?) {
        super.onRemoteVideoStats(videoStats)
        videoStats?.let {
            // cacheing for later
            controller.remoteVideoStats = it
            if (!controller.statsReported.get()) { // This will report only the first received stats
                if (controller.remoteVideoStats != null) {
                    // Bitrate is scaled by 1000, so 1,500 received becomes 1,500,000. The elapsed
                    // time sent is startupTimeMillis, which is still 0 if these stats arrive
                    // before the first video frame.
                    controller.tracking.tracker.reportResolution(
                        LivestreamTrackingValues.ResolutionValues(
                            width = controller.remoteVideoStats!!.width,
                            height = controller.remoteVideoStats!!.height,
                            bitrate = controller.remoteVideoStats!!.receivedBitrate * 1000, // API reports in kbps
                            livestreamId = controller.tracking.livestreamId,
                            elapsedTimeInMillis = controller.startupTimeMillis,
                            provider = "agora",
                        )
                    )
                }
                controller.statsReported.set(true)
            }
        }
    }

    override fun onRemoteAudioStats(audioStats: RemoteAudioStats?) {
        audioStats?.let {
            // Every callback adds its delay to the total, so 40, 55 and 60 give 155. leaveChannel
            // reports this sum as the buffering time.
            controller.audioDelayTotal.addAndGet(it.networkTransportDelay.toLong())
        }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        // The first frame from any uid counts, so later hosts don't change the value. Example:
        // joined at 1,000,000 and first frame at 1,002,750 gives 2,750 ms and startupSeconds 2,
        // because toSeconds truncates.
        if (controller.startupTimeMillis == 0L) { // only does this the first time after created
            controller.startupTimeMillis = System.currentTimeMillis() - controller.joinTimeMillis
            controller.tracking.tracker.reportStartupTime(
                LivestreamTrackingValues.StartupTimeValues(
                    startupSeconds = TimeUnit.MILLISECONDS.toSeconds(controller.startupTimeMillis)
                        .toInt(),
                    livestreamId = controller.tracking.livestreamId,
                    elapsedTimeInMillis = controller.startupTimeMillis,
                    provider = "agora",
                )
            )
        }
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        super.onStreamMessage(uid, streamId, data)
        // The payload goes as received, possibly null, to a FinalWordCollector that runs on the
        // main scope.
        controller.scope.launch(block = FinalWordCollector(controller, data))
    }

    /**
     * Callback when stream message fails to arrive at receiver side.
     */
    override fun onStreamMessageError(
        uid: Int,
        streamId: Int,
        error: Int,
        missed: Int,
        cached: Int,
    ) {
        // Only logs the error; the sender uid is not part of the message.
        controller.logger.w("Livestream $streamId onStreamMessageError: $error - $missed - $cached")
        super.onStreamMessageError(uid, streamId, error, missed, cached)
    }

    // Cleanup
    override fun onUserOffline(uid: Int, reason: Int) {
        controller.logger.i("User left Livestream $uid")
        // This runs on the same main-thread scope as onUserJoined, so adding and removing a
        // binding from these two callbacks never overlap.
        controller.scope.launch {
            controller.uiProvider.bindings.remove(uid)
            controller.uiProvider.relayout()
        }
    }
}
