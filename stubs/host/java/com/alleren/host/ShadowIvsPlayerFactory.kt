// Stand-in for the single-host livestream engine's native player (the IVS player's MediaPlayer,
// whose native library is built for devices only): Player.Factory.create hands out a player that
// loads a playback URL over HTTP as an HLS master playlist, takes its variants as the qualities
// (bitrate, size, codecs, frame rate), reports its states (READY once loaded, BUFFERING then
// PLAYING when played, IDLE when paused), the video's size and quality, and an error when the URL
// can't be loaded. Nothing is decoded or drawn.
// Callbacks come on the main looper, as the engine posts them.
package com.alleren.host

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.amazonaws.ivs.player.ErrorType
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.amazonaws.ivs.player.Statistics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Robolectric shadows Player.Factory so that each create call builds a new StandInIvsPlayer and
 * appends it to players, the list tests read to reach the players made.
 */
@Implements(Player.Factory::class)
class ShadowIvsPlayerFactory {
    companion object {
        /** Every player created, the last one last. */
        val players = CopyOnWriteArrayList<StandInIvsPlayer>()

        @JvmStatic
        @Implementation
        fun create(context: Context): Player = StandInIvsPlayer().also { players += it }
    }
}

class StandInIvsPlayer : Player {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private var state = Player.State.IDLE
    private var qualities = emptyList<Quality>()
    private var quality: Quality? = null
    private var playWhenReady = false
    private var muted = false
    private var volume = 1f
    private var released = false

    /** The URL loaded last. */
    var source: Uri? = null
        private set

    override fun load(uri: Uri) = load(uri, "")

    override fun load(uri: Uri, mediaType: String) {
        source = uri
        quality = null
        thread(isDaemon = true) {
            val loaded = runCatching { variants(URL(uri.toString())) }
            main.post {
                if (released || source != uri) return@post
                loaded.onSuccess {
                    qualities = it
                    changeState(Player.State.READY)
                    if (playWhenReady) play()
                }.onFailure { e ->
                    val error = PlayerException::class.java
                        .getDeclaredConstructor(String::class.java, ErrorType::class.java, Int::class.javaPrimitiveType, String::class.java)
                        .apply { isAccessible = true }
                        .newInstance("MasterPlaylist", if (e is java.io.FileNotFoundException) ErrorType.ERROR_NOT_AVAILABLE else ErrorType.ERROR_NETWORK,
                            if (e is java.io.FileNotFoundException) 404 else -1, e.message ?: e.toString())
                    changeState(Player.State.IDLE)
                    listeners.forEach { it.onError(error) }
                }
            }
        }
    }

    override fun play() {
        playWhenReady = true
        if (state != Player.State.READY && state != Player.State.IDLE || qualities.isEmpty()) return
        val best = qualities.maxBy { it.bitrate }
        changeState(Player.State.BUFFERING)
        main.post {
            if (released || !playWhenReady) return@post
            if (quality != best) {
                quality = best
                listeners.forEach { it.onQualityChanged(best) }
                listeners.forEach { it.onVideoSizeChanged(best.width, best.height) }
            }
            changeState(Player.State.PLAYING)
        }
    }

    override fun pause() {
        playWhenReady = false
        if (state == Player.State.PLAYING || state == Player.State.BUFFERING) changeState(Player.State.IDLE)
    }

    override fun release() {
        released = true
        listeners.clear()
    }

    private fun changeState(newState: Player.State) {
        state = newState
        listeners.forEach { it.onStateChanged(newState) }
    }

    /** The variants of an HLS master playlist: `#EXT-X-STREAM-INF` lines with BANDWIDTH, RESOLUTION, CODECS and FRAME-RATE. */
    private fun variants(url: URL): List<Quality> {
        val connection = url.openConnection() as HttpURLConnection
        val text = connection.inputStream.use { it.readBytes().decodeToString() }
        require(text.startsWith("#EXTM3U")) { "Not a playlist: $url" }
        return text.lines().filter { it.startsWith("#EXT-X-STREAM-INF:") }.map { line ->
            val attributes = Regex("""([A-Z-]+)=("[^"]*"|[^,]*)""").findAll(line.substringAfter(':'))
                .associate { it.groupValues[1] to it.groupValues[2].trim('"') }
            val (width, height) = attributes.getValue("RESOLUTION").split('x').map(String::toInt)
            quality("${height}p", attributes["CODECS"].orEmpty(), attributes.getValue("BANDWIDTH").toInt(),
                width, height, attributes["FRAME-RATE"]?.toFloat() ?: 30f)
        }.ifEmpty { error("No variant in $url") }
    }

    /** Quality's constructor is package-private. */
    private fun quality(name: String, codecs: String, bitrate: Int, width: Int, height: Int, frameRate: Float) =
        Quality::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Float::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(name, codecs, bitrate, width, height, frameRate)

    override fun addListener(listener: Player.Listener) {
        listeners += listener
    }

    override fun removeListener(listener: Player.Listener) {
        listeners -= listener
    }

    override fun getState() = state
    override fun getQualities() = qualities.toSet()
    override fun getQuality() = quality ?: quality("", "", 0, 0, 0, 0f)
    override fun isMuted() = muted
    override fun setMuted(muted: Boolean) {
        this.muted = muted
    }
    override fun getVolume() = volume
    override fun setVolume(volume: Float) {
        this.volume = volume
    }

    // What no code here calls: a live stream has no duration, position or rate to change.
    override fun getAudioSessionId() = 0
    override fun getPosition() = 0L
    override fun getDuration() = -1L
    override fun getBufferedPosition() = 0L
    /**
     * A fixed string here, whereas the IVS player reports its SDK version.
     */
    override fun getVersion() = "stand-in"
    override fun setLooping(looping: Boolean) = Unit
    override fun setSurface(surface: Surface?) = Unit
    override fun getPlaybackRate() = 1f
    override fun setPlaybackRate(rate: Float) = Unit
    override fun seekTo(position: Long) = Unit
    /**
     * Ignored here, so the quality stays the highest-bitrate variant that play picked; the IVS
     * player switches to the given quality and leaves auto mode.
     */
    override fun setQuality(quality: Quality) = Unit
    override fun setQuality(quality: Quality, adaptive: Boolean) = Unit
    /**
     * Always true here, even after setAutoQualityMode(false), whereas the IVS player reports the
     * mode last set.
     */
    override fun isAutoQualityMode() = true
    override fun setAutoQualityMode(auto: Boolean) = Unit
    override fun setAutoInitialBitrate(bitrate: Int) = Unit
    override fun setAutoMaxBitrate(bitrate: Int) = Unit
    override fun setAutoMaxVideoSize(width: Int, height: Int) = Unit
    override fun setAutoMaxQuality(quality: Quality) = Unit
    override fun isLiveLowLatency() = false
    override fun setLiveLowLatencyEnabled(enabled: Boolean) = Unit
    override fun setRebufferToLive(enabled: Boolean) = Unit
    override fun getAverageBitrate() = quality?.bitrate?.toLong() ?: 0L
    override fun getBandwidthEstimate() = 0L
    override fun getLiveLatency() = 0L
    /**
     * Throws here, whereas the IVS player returns its playback statistics.
     */
    override fun getStatistics(): Statistics = error("No statistics")
    override fun getSessionId() = ""
    override fun setLogLevel(level: Player.LogLevel) = Unit
    override fun setInitialBufferDuration(duration: Long) = Unit
    override fun setOrigin(origin: String) = Unit
}
