package com.zendevia.player

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import com.alleren.host.JsHost
import com.alleren.host.LivestreamViewer
import com.alleren.host.VideoCommerceServer
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.utility.internal.SingleClickListener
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
import org.robolectric.Shadows.shadowOf
import java.time.Instant

/** A livestream's pages of the player screen, opened by a tap on it in a feed view: its trailer before its start, then live, its replay once it ended. */
@RunWith(RobolectricTestRunner::class)
class LivestreamPagesTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @Before
    fun up() {
        SingleClickListener.enabled = true
    }

    @After
    fun down() {
        server.close()
        SingleClickListener.enabled = true
    }

    @Test
    fun aScheduledLivestreamPlaysItsTrailerUnderTheCountdownToItsStart() {
        // A livestream scheduled in half an hour, not started.
        val items = server.catalogue.getJSONArray("items")
        items.put(JSONObject(items.getJSONObject((0 until items.length()).first { items.getJSONObject(it).getString("id") == "l1" }).toString())
            .put("id", "l4").put("caption", "Coming soon").put("status", "IDLE").put("scheduledAt", Instant.now().plusSeconds(1_800).toString()))
        server.channels.livestream("l4").status = "idle"
        init()
        // The app shows the countdown, in its light appearance.
        val orchestrator = open("l4", "Coming soon", JSONObject("""{"countdownTimerConfiguration": {"isHidden": false, "appearance": "light"}}"""))

        // Its trailer plays, and the countdown runs to its start.
        assertEquals("l4-trailer", orchestrator.currentId)
        assertTrue(orchestrator.currentPlayer!!.isPlaying)
        val time = host.activities.last().findViewById<TextView>(R.id.time)
        until { shown("Going live in") && time.text.matches(Regex("00:(29|30):\\d\\d")) }
        assertEquals(Color.BLACK, time.currentTextColor)
        val before = time.text.toString()
        until { time.text.toString() != before }

        // The host starts it: the page goes live, on the stream's engine.
        server.channels.livestream("l4").changeStatus("active")
        until { host.activities.last().findViewById<ViewGroup>(R.id.livestream_player_view)?.childCount == 1 }
    }

    @Test
    fun aReplayShowsTheChatPollAndProductsOfThePositionItIsSoughtTo() {
        init()
        // The livestream as it went: 2 s in, a message written and a poll shown; 8 s in, a product shown, a message
        // pinned and another written.
        val live = server.channels.livestream("l2").apply { startedAt = System.currentTimeMillis() - 2_000 }
        LivestreamViewer.join("l2", "Ada")
        LivestreamViewer.chat("First!")
        live.highlight("poll", live.createPoll("Which colour?", "Red", "Blue"))
        live.startedAt -= 6_000
        live.highlight("product", "sku-1")
        live.pin("Use code LIVE10")
        LivestreamViewer.chat("Love these")
        LivestreamViewer.leave()
        val orchestrator = open("l2", "Yesterday's show")

        // Its replay plays from its start, before anything happened; the viewer's seeks show what was there then.
        assertEquals("l2", orchestrator.currentId)
        val seekBar = host.activities.last().findViewById<SeekBar>(R.id.replay_seek_bar)
        val widgets = listOf("First!", "Which colour?", "Use code LIVE10", "Love these", "Runner")
        fun seek(millis: Int) {
            seekBar.progress = millis
            shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        }
        until { widgets.none(::shown) && seekBar.max > 9_000 }
        seek(6_000)
        until { widgets.filter(::shown) == listOf("First!", "Which colour?") }
        seek(9_000)
        until { widgets.all(::shown) }
        seek(1_000)
        until { widgets.none(::shown) }
    }

    /** Opens the player screen from a feed view of the one livestream [id], tapped by its [title]; the screen's players. */
    private fun open(id: String, title: String, playerConfiguration: JSONObject = JSONObject()): PlayerOrchestrator {
        val feedView = host.view("FWVideoFeed", JSONObject().put("source", "singleContent").put("contentId", id).put("mode", "grid")
            .put("videoPlayerConfiguration", playerConfiguration))
        until { find(feedView, title) != null }
        host.settle(100)
        host.click(title)
        until { host.activities.lastOrNull() is PlayerActivity }
        host.settle(200)
        val scope = ParentScopeHolder.getScope(host.activities.last().intent.getStringExtra("parentScopeId")!!)!!
        return scope.provide(createKey<PlayerOrchestrator>(), ParametersHolder())!!
    }

    private fun init() {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
    }

    private fun shown(text: String) = find(host.activities.last().findViewById(android.R.id.content), text)?.isShown == true

    private fun find(view: View, text: String): View? =
        if ((view as? TextView)?.text?.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) } }

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached")
    }
}
