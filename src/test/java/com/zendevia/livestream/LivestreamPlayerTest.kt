package com.zendevia.livestream

import android.view.View
import android.view.ViewGroup
import com.alleren.host.JsHost
import com.alleren.host.ShadowIvsPlayerFactory
import com.alleren.host.VideoCommerceServer
import com.amazonaws.ivs.player.CustomPlayerView
import com.amazonaws.ivs.player.Player
import com.zendevia.common.PlayerMode
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.livestream.multihost.databinding.FwMultihostUserViewBinding
import com.zendevia.player.listeners.MuteListener
import com.zendevia.viewoptions.LogoConfig
import io.agora.rtc2.RtcEngine
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The livestream engines the app adds at start, each playing the feed's livestreams of its provider. */
@RunWith(RobolectricTestRunner::class)
class LivestreamPlayerTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()
    private val states = mutableListOf<LivestreamState>()
    private val stateListener = LivestreamStateListener { state, _ -> states += state }
    private val mutes = mutableListOf<Boolean>()
    private val muteListener = MuteListener { mutes += it }

    @After
    fun down() {
        RtcEngine.destroy()
        server.close()
    }

    @Test
    fun theAppsEnginesAreChosenByEachLivestreamsProvider() = runBlocking {
        init()
        val factory = GlobalDiScope.provide(createKey<LivestreamPlayerFactory>(), ParametersHolder())!!
        assertTrue(factory.isSingleHostSupported() && factory.isMultiHostSupported())
        val single = factory.createPlayer(livestream("l1"))!!
        assertTrue(single.isPlaybackUrlValidationRequired)
        assertFalse(single is LivestreamMultihostController)
        val multi = factory.createPlayer(livestream("l3"))!!
        assertFalse(multi.isPlaybackUrlValidationRequired)
        assertTrue(multi is LivestreamMultihostController)
    }

    @Test
    fun aSingleHostLivestreamPlaysItsUrlMutesAndReportsItsQuality() = runBlocking {
        init()
        val live = livestream("l1")
        val player = createPlayer(live)
        // A mute asked before the stream plays is applied on joining.
        player.mute()
        assertEquals(LivestreamJoinChannelResult.Error.WrongState, player.joinChannel())
        val view = (player.initialize(PlayerMode.FIT_MODE) as LivestreamInitializationResult.Success).view as CustomPlayerView
        assertEquals(LivestreamInitializationResult.Error.WrongState, player.initialize(PlayerMode.FIT_MODE))
        assertTrue(player.isInitialized)
        assertEquals(LivestreamJoinChannelResult.Success, player.joinChannel())
        assertEquals(LivestreamJoinChannelResult.Error.WrongState, player.joinChannel())
        until { view.player.state == Player.State.PLAYING }
        assertEquals(live.playbackUrl, ShadowIvsPlayerFactory.players.last().source.toString())
        assertTrue(player.isStreaming && player.isMuted && view.player.isMuted)
        player.unmute()
        assertFalse(view.player.isMuted)
        assertEquals(listOf(true, false), mutes)

        until { qos("video_startup_time").isNotEmpty() && qos("player_resolution").isNotEmpty() }
        val resolution = qos("player_resolution").single()
        assertEquals(listOf(720, 1280, 2_500_000), listOf(resolution.getInt("video_width"), resolution.getInt("video_height"), resolution.getInt("bitrate")))
        assertEquals(listOf("l1", "ivs"), listOf(resolution.getString("_live_stream_id"), resolution.getString("provider")))
        assertEquals("l1", qos("video_startup_time").single().getString("_live_stream_id"))
        assertEquals(LivestreamLeaveChannelResult.Success, player.leaveChannel())
        assertEquals(LivestreamLeaveChannelResult.Error.WrongState, player.leaveChannel())
        assertEquals(listOf(LivestreamState.Streaming, LivestreamState.Paused), states)
        until { qos("player_buffer_ratio").isNotEmpty() }
        assertTrue(qos("player_buffer_ratio").single().getLong("time_spent_buffering") >= 0)
        player.destroy()
        assertFalse(player.isInitialized)

        // A stream that is not live can't be loaded: the error is reported.
        val ended = createPlayer(live.copy(id = "l2", playbackUrl = server.url + "media/l2-live.m3u8"))
        ended.initialize(PlayerMode.FULL_BLEED_MODE)
        ended.joinChannel()
        until { qos("livestream_player_error").isNotEmpty() }
        val error = qos("livestream_player_error").single()
        assertEquals(listOf(404, "l2"), listOf(error.getInt("error_code"), error.getString("_live_stream_id")))
        ended.destroy()
    }

    @Test
    fun aMultiHostLivestreamTilesItsStreamersHidesVideoTurnedOffAndCaptionsTheirSpeech() = runBlocking {
        val channel = server.channels.livestream("l3").apply { streamerJoins(7, "Ada") }
        init()
        val live = livestream("l3")
        val player = createPlayer(live)
        val controller = player as LivestreamMultihostController
        val container = (player.initialize(PlayerMode.FULL_BLEED_MODE) as LivestreamInitializationResult.Success).view as ViewGroup
        host.activity.findViewById<ViewGroup>(android.R.id.content).addView(container, ViewGroup.LayoutParams(1080, 1920))
        assertEquals(LivestreamJoinChannelResult.Success, player.joinChannel())
        assertEquals(LivestreamJoinChannelResult.Error.AlreadyJoined, player.joinChannel())
        controller.updateActiveStreamers(setOf(LivestreamStreamer(7, "Ada")))
        until { container.childCount == 1 && container.getChildAt(0).layoutParams.height == 1920 }

        // A second streamer: two tiles, one above the other.
        channel.streamerJoins(8, "Bo")
        controller.updateActiveStreamers(setOf(LivestreamStreamer(7, "Ada"), LivestreamStreamer(8, "Bo")))
        until { container.childCount == 2 && (0..1).all { container.getChildAt(it).layoutParams.height == 960 } }
        until { container.getChildAt(1).y == 960f }
        val bo = FwMultihostUserViewBinding.bind(container.getChildAt(1))
        assertEquals("Bo", bo.userUsername.text.toString())

        channel.streamerVideo(8, false)
        until { bo.userVideo.visibility == View.GONE && bo.userInitial.visibility == View.VISIBLE }
        assertEquals("B", bo.userInitial.text.toString())
        channel.streamerVideo(8, true)
        until { bo.userVideo.visibility == View.VISIBLE && bo.userInitial.visibility == View.GONE }

        channel.streamerSays(8, "Welcome everyone")
        until { controller.transcriptionStringState.value == "Welcome everyone" }

        channel.streamerLeaves(7)
        controller.updateActiveStreamers(setOf(LivestreamStreamer(8, "Bo")))
        until { container.childCount == 1 && container.getChildAt(0).layoutParams.height == 1920 }
        assertEquals("agora", qos("video_startup_time").single().getString("provider"))
        assertEquals(LivestreamLeaveChannelResult.Success, player.leaveChannel())
        player.destroy()

        // A channel the network doesn't hold can't be joined.
        val elsewhere = createPlayer(live.copy(providerInfo = live.providerInfo.copy(payload = live.providerInfo.payload!!.copy(channelName = "l9"))))
        elsewhere.initialize(PlayerMode.FIT_MODE)
        assertEquals(LivestreamJoinChannelResult.Error.ErrorJoining, elsewhere.joinChannel())
        elsewhere.destroy()
    }

    private suspend fun createPlayer(live: Livestream) =
        GlobalDiScope.provide(createKey<LivestreamPlayerFactory>(), ParametersHolder())!!.createPlayer(live)!!.also {
            it.addLivestreamStateListener(stateListener)
            it.addOnMuteListener(muteListener)
        }

    private fun init() {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
    }

    /** A livestream of the feed that discovers everything. */
    private suspend fun livestream(id: String): Livestream {
        val feed = DiScope().apply {
            module {
                singleProvide(FeedResource::class.java, "") { FeedResource.Discovery }
                singleProvide(AdOption::class.java, "") { AdOption.Builder().build() }
                singleProvide(String::class.java, "SHARE_BASE_URL_QUALIFIER") { "https://share.example/" }
                singleProvide(LogoConfig::class.java, "") { LogoConfig.NoLogo }
                singleProvide(String::class.java, "embedInstanceId") { "embed-1" }
                singleProvide(Presentation::class.java, "") { Presentation.STORYBLOCK }
            }
            module(adsServiceScopedModule)
            module(dataTrackingServiceScopedModule)
            module(feedServiceScopedModule)
        }.provide(createKey<FeedRepository>(), ParametersHolder())!!
        feed.getFeedElements()
        repeat(2) { if (feed.feedElements.value.none { it.id == id }) feed.getMoreFeedElements() }
        return feed.feedElements.value.first { it.id == id } as Livestream
    }

    /** The QoS reports of an event that reached the pixel host, by their properties. */
    private fun qos(event: String) = synchronized(server) {
        server.pixels.filter { it.first == "dx/$event" }.map { JSONObject(it.second.getValue("event_properties")) }
    }

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached")
    }
}
