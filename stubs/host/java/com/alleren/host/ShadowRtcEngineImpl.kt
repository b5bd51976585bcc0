// Stand-in for the multi-host livestream engine's native side (the Agora RTC engine's library is
// built for devices only): the engine's own Java code runs, its natives answer 0, and joining a
// channel as audience reaches the stand-in backend's socket server (LivestreamChannels), whose
// livestream of that name is the channel: the engine is told of each streamer there and of each who
// joins or leaves, turns their video on (starting, then playing, with a first frame and its stats)
// or off, and of their speech transcribed, as Text messages on a data stream, as the network would.
// A channel the server doesn't hold is refused (invalid channel name). Callbacks come on the main
// looper.
package com.alleren.host

import android.os.Handler
import android.os.Looper
import com.zendevia.livestream.multihost.Text
import com.zendevia.livestream.multihost.Word
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.LeaveChannelOptions
import io.agora.rtc2.RtcEngineConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "io.agora.rtc2.internal.RtcEngineImpl", isInAndroidSdk = false)
class ShadowRtcEngineImpl : LivestreamChannels.Engine {
    private val main = Handler(Looper.getMainLooper())
    private var handler: IRtcEngineEventHandler? = null
    private var channel: LivestreamChannels.Livestream? = null
    private var messages = 0

    @Implementation
    protected fun nativeObjectInit(config: RtcEngineConfig): Any {
        handler = config.mEventHandler as IRtcEngineEventHandler
        return Class.forName("io.agora.rtc2.internal.RtcEngineImpl\$InitResult")
            .getDeclaredConstructor(Int::class.javaPrimitiveType, Long::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(0, 1L)
    }

    @Implementation
    protected fun nativeJoinChannel(handle: Long, token: String?, channelName: String?, info: String?, uid: Int): Int {
        val joining = LivestreamChannels.running?.livestreams?.get(channelName)
        if (joining == null) {
            post { onError(102) }
            return -102
        }
        channel = joining
        val streamers = synchronized(LivestreamChannels.running!!) {
            joining.engines += this
            joining.streamers.map { it.getInt("uid") to it.optBoolean("video", true) }
        }
        post { onJoinChannelSuccess(channelName, uid, 0) }
        streamers.forEach { (streamer, video) ->
            joined(streamer)
            video(streamer, video)
        }
        return 0
    }

    @Implementation
    protected fun nativeLeaveChannel(handle: Long, options: LeaveChannelOptions?): Int {
        channel?.let { synchronized(LivestreamChannels.running!!) { it.engines -= this } }
        channel = null
        post { onLeaveChannel(IRtcEngineEventHandler.RtcStats()) }
        return 0
    }

    override fun joined(uid: Int) = post { onUserJoined(uid, 0) }

    override fun left(uid: Int) = post { onUserOffline(uid, 0) }

    override fun video(uid: Int, on: Boolean) = post {
        if (on) {
            onRemoteVideoStateChanged(uid, 1, 0, 0)
            onRemoteVideoStateChanged(uid, 2, 0, 0)
            onFirstRemoteVideoFrame(uid, 720, 1280, 0)
            onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats().apply {
                this.uid = uid
                width = 720
                height = 1280
                receivedBitrate = 1500
            })
        } else {
            onRemoteVideoStateChanged(uid, 0, 5, 0)
        }
    }

    override fun speech(uid: Int, text: String) {
        val message = Text.newBuilder().setUid(uid).setSeqnum(++messages).setTime(System.currentTimeMillis())
            .addWords(Word.newBuilder().setText(text).setIsFinal(true).setConfidence(1.0)).build().toByteArray()
        post { onStreamMessage(uid, 1, message) }
    }

    private fun post(event: IRtcEngineEventHandler.() -> Unit) {
        val target = handler ?: return
        main.post { target.event() }
    }

    companion object {
        @JvmStatic
        @Implementation
        fun initializeNativeLibs() = true

        @JvmStatic
        @Implementation
        fun initializeNativeLibs(path: String?) = true

        @JvmStatic
        @Implementation
        fun safeLoadLibrary(name: String?, path: String?) = true
    }
}
