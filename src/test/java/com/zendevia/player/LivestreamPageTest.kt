package com.zendevia.player

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.amazonaws.ivs.player.CustomPlayerView
import com.amazonaws.ivs.player.Player
import com.facebook.react.bridge.ReadableMap
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.livestream.multihost.databinding.FwMultihostUserViewBinding
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.utility.internal.SingleClickListener
import io.agora.rtc2.RtcEngine
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A livestream's page of the player screen, opened by the livestream tapped in a feed view: its engine, title bar and widgets. */
@RunWith(RobolectricTestRunner::class)
class LivestreamPageTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @Before
    fun up() {
        SingleClickListener.enabled = true
    }

    @After
    fun down() {
        RtcEngine.destroy()
        server.close()
        SingleClickListener.enabled = true
    }

    @Test
    fun aSingleHostLivestreamPlaysOnItsPageMutesAndReportsItsQuality() {
        val page = open("l1", "Live from the shop")
        val view = page.findViewById<ViewGroup>(R.id.livestream_player_view).getChildAt(0) as CustomPlayerView
        until { view.player.state == Player.State.PLAYING }
        assertEquals(server.url + "media/l1-live.m3u8", com.alleren.host.ShadowIvsPlayerFactory.players.last().source.toString())
        assertTrue(shown("LIVE") && shown("Live from the shop"))
        // Its start reached JS as a video event.
        until { host.events.any { it.first == "fw:video:start" && (it.second as ReadableMap).getMap("video")!!.getString("videoId") == "l1" } }
        val muted = view.player.isMuted
        host.click("mute_toggle")
        until { view.player.isMuted == !muted }

        until { qos("video_startup_time").isNotEmpty() && qos("player_resolution").isNotEmpty() }
        assertEquals(listOf(720, 1280, "l1"), qos("player_resolution").single().let { listOf(it.getInt("video_width"), it.getInt("video_height"), it.getString("_live_stream_id")) })
        // Closed, the page leaves the stream, which reports its buffering.
        host.click("img_close")
        until { host.activities.last().isDestroyed && qos("player_buffer_ratio").isNotEmpty() }
    }

    @Test
    fun aMultiHostLivestreamTilesItsHostsOnItsPageHidesAVideoTurnedOffAndCaptionsThem() {
        val channel = server.channels.livestream("l3").apply { streamerJoins(7, "Ada") }
        val page = open("l3", "Three hosts live")
        val tiles = page.findViewById<ViewGroup>(R.id.livestream_player_view).getChildAt(0) as ViewGroup
        until { tiles.childCount == 1 && tiles.height > 0 && tiles.getChildAt(0).layoutParams.height == tiles.height }
        channel.streamerJoins(8, "Bo")
        until { tiles.childCount == 2 && (0..1).all { tiles.getChildAt(it).layoutParams.height == tiles.height / 2 } }
        val bo = FwMultihostUserViewBinding.bind(tiles.getChildAt(1))
        channel.streamerVideo(8, false)
        until { bo.userVideo.visibility == View.GONE && bo.userInitial.visibility == View.VISIBLE }

        // The hosts' speech shows while the viewer has captions on, turned on and off in the option menu (the livestream lists captions).
        menu("Turn captions on")
        channel.streamerSays(8, "Welcome everyone")
        until { shown("Welcome everyone") }
        menu("Turn captions off")
        until { !shown("Welcome everyone") }
        channel.streamerLeaves(7)
        until { tiles.childCount == 1 }
    }

    @Test
    fun theLiveWidgetsOnItsPageFollowTheChannelAndTheViewer() {
        val live = server.channels.livestream("l1").apply { pin("Welcome!") }
        val page = open("l1", "Live from the shop")
        // The state on joining: the message pinned, two viewers (the feed's socket, which follows its livestreams, and the page).
        until { shown("Welcome!") && page.findViewById<TextView>(R.id.viewer_count).let { it.isShown && it.text.toString() == "2" } }

        // A message and an emoji sent, both back in the chat from the channel.
        page.findViewById<EditText>(R.id.et_chat_input).setText("Hello there")
        host.click("tv_send_message")
        host.click("iv_emoji")
        host.click("\uD83D\uDD25")
        until { shown("Hello there") && shown("\uD83D\uDD25") }

        // The viewer's name, changed in its dialog.
        host.click("update_username")
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etUsername).setText("Ada")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSave).performClick()
        until { shown("Ada") }

        // The host's announcement, hearts, and the viewer's own.
        var hearts = 0
        page.findViewById<ViewGroup>(R.id.heart).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                hearts++
            }

            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        live.announce("Free shipping today")
        live.hearts(3)
        until { shown("Free shipping today") && hearts == 3 }
        host.click("heart_image")
        until { hearts == 4 }

        // A poll voted, with its tally, then a highlighted product (the host highlights one thing at a time).
        val poll = live.createPoll("Which colour?", "Red", "Blue")
        live.highlight("poll", poll)
        until { shown("Which colour?") }
        host.click("Blue")
        until { shown("100%") }
        assertEquals(mapOf("Red" to 0, "Blue" to 1), live.tallies[poll])
        live.unhighlight("poll", poll)
        live.highlight("product", "sku-1")
        until { !shown("Which colour?") && shown("Runner") }

        // A question answered.
        val question = live.createQuestion("Which size do you wear?", collectEmail = false)
        live.highlight("question", question)
        until { shown("Which size do you wear?") }
        page.findViewById<EditText>(com.zendevia.player.common.R.id.answer).setText("42")
        host.click("submit")
        until { live.answers[question] == listOf("42" to null) }

        // The host ends it with its replay: the page goes to the replay's video.
        live.changeStatus("completed", server.url + "media/l1-replay.mp4")
        val players = ParentScopeHolder.getScope(host.activities.last().intent.getStringExtra("parentScopeId")!!)!!.provide(createKey<PlayerOrchestrator>(), ParametersHolder())!!
        until { page.findViewById<View>(R.id.replay_seek_bar)?.isShown == true && players.currentPlayer?.exoPlayer?.currentMediaItem?.localConfiguration?.uri.toString() == server.url + "media/l1-replay.mp4" }
    }

    /** The player screen opened from a feed view of the livestream's alone, tapped; its page. */
    private fun open(id: String, caption: String): View {
        val items = server.catalogue.getJSONArray("items")
        (0 until items.length()).map { items.getJSONObject(it) }.first { it.getString("id") == id }.put("channel", "c9")
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        host.view("FWVideoFeed", JSONObject("""{"source": "channel", "channel": "c9", "mode": "grid"}"""))
        until { shown(caption) }
        host.click(caption)
        until { (host.activities.lastOrNull() as? PlayerActivity)?.findViewById<View>(R.id.livestream_player_view)?.let { it is ViewGroup && it.childCount > 0 } == true }
        return host.activities.last().findViewById(android.R.id.content)
    }

    private fun menu(item: String) {
        host.click("more")
        find(ShadowDialog.getLatestDialog().window!!.decorView, item)!!.performClick()
        host.settle(50)
    }

    private fun shown(text: String) = find((host.activities.lastOrNull() ?: host.activity).window.decorView, text)?.isShown == true

    private fun find(view: View, text: String): View? =
        if ((view as? TextView)?.text?.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) } }

    /** The QoS reports of an event that reached the pixel host, by their properties. */
    private fun qos(event: String) = synchronized(server) {
        server.pixels.filter { it.first == "dx/$event" }.map { JSONObject(it.second.getValue("event_properties")) }
    }

    private fun until(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached\n" + host.tree())
    }
}
