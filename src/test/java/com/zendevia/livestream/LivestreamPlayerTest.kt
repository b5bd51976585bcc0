/*
 * Exercises the livestream player factory that init registers in the global scope: which engine it
 * creates for a livestream, and how each engine answers calls made in and out of order.
 * livestream() takes livestreams from a Discovery feed, and createPlayer() attaches the test's
 * state and mute listeners, which append to the states and mutes lists, to every player it makes.
 * qos() reads QoS errors from the server's pixels, and until() polls while the host settles.
 * down() destroys the RtcEngine before closing the server, so no engine outlives a test.
 */
package com.zendevia.livestream

import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.amazonaws.ivs.player.CustomPlayerView
import com.amazonaws.ivs.player.Player
import com.zendevia.common.PlayerMode
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.feedServiceScopedModule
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
    /**
     * Every state reported by any player in the test, in order, shared by all players
     * createPlayer() makes.
     */
    private val states = mutableListOf<LivestreamState>()
    private val stateListener = LivestreamStateListener { state, _ -> states += state }
    /**
     * Every mute value reported, in order.
     */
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
        // The factory bound in the global scope by init.
        val factory = GlobalDiScope.provide(createKey<LivestreamPlayerFactory>(), ParametersHolder())!!
        assertTrue(factory.isSingleHostSupported() && factory.isMultiHostSupported())
        val single = factory.createPlayer(livestream("l1"))!!
        // isPlaybackUrlValidationRequired separates the engines: the single-host one validates its
        // URL, the multi-host controller doesn't.
        assertTrue(single.isPlaybackUrlValidationRequired)
        assertFalse(single is LivestreamMultihostController)
        val multi = factory.createPlayer(livestream("l3"))!!
        assertFalse(multi.isPlaybackUrlValidationRequired)
        assertTrue(multi is LivestreamMultihostController)
    }

    // Each engine playing a livestream from its page: LivestreamPageTest. Here, what they refuse and report.
    @Test
    fun theEnginesRefuseCallsOutOfTurnAndReportWhatFails() = runBlocking {
        init()
        val live = livestream("l1")
        val player = createPlayer(live)
        // A mute asked before the stream plays is applied on joining.
        player.mute()
        // Joining before initialize is refused with WrongState, and so are a second initialize and
        // a second join.
        assertEquals(LivestreamJoinChannelResult.Error.WrongState, player.joinChannel())
        // The Success view is the CustomPlayerView whose player state the test polls.
        val view = (player.initialize(PlayerMode.FIT_MODE) as LivestreamInitializationResult.Success).view as CustomPlayerView
        assertEquals(LivestreamInitializationResult.Error.WrongState, player.initialize(PlayerMode.FIT_MODE))
        assertEquals(LivestreamJoinChannelResult.Success, player.joinChannel())
        assertEquals(LivestreamJoinChannelResult.Error.WrongState, player.joinChannel())
        // Reaching PLAYING is the point at which the earlier mute has been applied.
        until { view.player.state == Player.State.PLAYING }
        assertTrue(player.isMuted && view.player.isMuted)
        // The listener heard a single mute, true, though mute() came before joining.
        assertEquals(listOf(true), mutes)
        assertEquals(LivestreamLeaveChannelResult.Success, player.leaveChannel())
        assertEquals(LivestreamLeaveChannelResult.Error.WrongState, player.leaveChannel())
        // Leaving is reported as Paused after Streaming; the refused second leave adds no state.
        assertEquals(listOf(LivestreamState.Streaming, LivestreamState.Paused), states)
        player.destroy()
        assertFalse(player.isInitialized)

        // A stream that is not live can't be loaded: the error is reported.
        val ended = createPlayer(live.copy(id = "l2", playbackUrl = server.url + "media/l2-live.m3u8"))
        ended.initialize(PlayerMode.FULL_BLEED_MODE)
        ended.joinChannel()
        // The load error reaches the pixel host as a livestream_player_error QoS event.
        until { qos("livestream_player_error").isNotEmpty() }
        val error = qos("livestream_player_error").single()
        // The report carries the error code and the livestream id.
        assertEquals(listOf(404, "l2"), listOf(error.getInt("error_code"), error.getString("_live_stream_id")))
        ended.destroy()

        // A multi-host engine joins once, and not a channel the network doesn't hold.
        val multi = livestream("l3")
        val hosts = createPlayer(multi)
        hosts.initialize(PlayerMode.FULL_BLEED_MODE)
        assertEquals(LivestreamJoinChannelResult.Success, hosts.joinChannel())
        // The multi-host engine answers a second join with AlreadyJoined, where the single-host
        // engine said WrongState.
        assertEquals(LivestreamJoinChannelResult.Error.AlreadyJoined, hosts.joinChannel())
        assertEquals(LivestreamLeaveChannelResult.Success, hosts.leaveChannel())
        hosts.destroy()
        // Only the provider payload's channel name changes, to l9, a channel the server does not
        // have.
        val elsewhere = createPlayer(multi.copy(providerInfo = multi.providerInfo.copy(payload = multi.providerInfo.payload!!.copy(channelName = "l9"))))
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
        // Waits for init's promise to settle.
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
        // The livestreams come after Discovery's first page, so up to two more pages are loaded
        // while the id is absent.
        repeat(2) { if (feed.feedElements.value.none { it.id == id }) feed.getMoreFeedElements() }
        // first throws if the id is still absent, and the cast fails if the element isn't a
        // livestream.
        return feed.feedElements.value.first { it.id == id } as Livestream
    }

    /** The QoS reports of an event that reached the pixel host, by their properties. */
    private fun qos(event: String) = synchronized(server) {
        // QoS events are recorded under paths beginning with dx/.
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
