package com.zendevia.player

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alleren.host.JsHost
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
import java.time.Instant

/** A livestream's pages of the player screen, opened by a tap on it in a feed view: its trailer before its start, its replay once it ended. */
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
    }

    /** Opens the player screen from a feed view of the one livestream [id], tapped by its [title]; the screen's players. */
    private fun open(id: String, title: String, playerConfiguration: JSONObject = JSONObject()): PlayerOrchestrator {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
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
