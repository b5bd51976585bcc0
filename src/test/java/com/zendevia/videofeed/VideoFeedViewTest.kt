/*
 * Checks the video feed view created from JS against the local server's feeds: how its props shape
 * the list, how it pages, fails and reports to JS, and how a tap opens the player. The feed helper
 * creates the view through the host and waits until its list has children or its error view shows,
 * so every test starts from a rendered feed. Items are read by their index among the
 * RecyclerView's attached children, not by adapter position. The until helper settles the host by
 * 20 up to 250 times before failing with the view tree; after each test the server is closed and
 * the global ad badge setting reset.
 */
package com.zendevia.videofeed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.torbedex.bridge.models.FWAdBadgeConfigurationModel
import com.torbedex.bridge.utils.FWCommonUtil
import com.torbedex.bridge.utils.FWGlobalDataUtil
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.uikit.FireworkImageView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The video feed view from JS: its props, its items from the stand-in backend, its pages, taps, errors and events. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedViewTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @After
    fun down() {
        server.close()
        // The ad badge setting is global and the first test changes it, so it is reset to a
        // default model for the tests that follow.
        FWGlobalDataUtil.adBadgeConfigModel = FWAdBadgeConfigurationModel()
    }

    @Test
    fun feedPropsBecomeTheFeedsViewOptions() {
        init()
        // Set before the feed is created, so the ad item's badge below uses this text type and
        // these colours.
        host.call("FWReactNativeSDKModule", "setAdBadgeConfiguration", JSONArray().put(JSONObject("""{"badgeTextType": "sponsored", "backgroundColor": "#112233", "textColor": "#FFFFFF"}""")))
        // Grid of three columns with 8 of spacing, the title stacked under each item at 10 sp on
        // one line, and a play icon 20 wide.
        val feed = feed("""{"source": "discover", "mode": "grid", "videoFeedConfiguration": {"backgroundColor": "#202020", "gridColumns": 3,
            "itemSpacing": 8, "showAdBadge": true, "enableAutoplay": true, "titlePosition": "stacked", "playIcon": {"iconWidth": 20},
            "title": {"textColor": "#FFCC00", "fontSize": 10, "numberOfLines": 1}}}""")
        val list = list(feed)
        // The feed's background is a plain colour drawable built from the hex string.
        assertEquals(Color.parseColor("#202020"), (feed.background as ColorDrawable).color)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        // Half the spacing on each side of an item.
        val offsets = Rect().also { list.getDecoratedBoundsWithMargins(list.getChildAt(1), it) }
        // The gap between child 1's decorated bounds and its left edge must be half of dp(8).
        assertEquals(dp(8) / 2, list.getChildAt(1).left - offsets.left)

        // The discovery feed, its first item playing muted in place of its thumbnail (its title kept, unseen).
        assertEquals(listOf("Sneaker look 1", "Sneaker look 2", "Summer sale", "Sneaker look 3"), (0..3).map { stackedTitle(list, it).text.toString() })
        // With autoplay on, the first item shows its player view and hides its thumbnail and
        // stacked title, both INVISIBLE so they keep their space.
        assertEquals(View.VISIBLE, item(list, 0).findViewById<View>(R.id.playerView).visibility)
        assertEquals(View.INVISIBLE, item(list, 0).findViewById<View>(R.id.thumbnail).visibility)
        assertEquals(View.INVISIBLE, stackedTitle(list, 0).visibility)
        val title = stackedTitle(list, 1)
        assertEquals(Color.parseColor("#FFCC00"), title.currentTextColor)
        // Font size 10 is read as sp: converted to pixels it must equal the text size with no
        // tolerance.
        assertEquals(FWCommonUtil.spToPx(10, host.activity).toFloat(), title.textSize, 0f)
        assertEquals(1, title.maxLines)
        // With the stacked position, the title inside the item is GONE and only the one below it
        // is used.
        assertEquals(View.GONE, item(list, 1).findViewById<View>(R.id.include_title).visibility)
        // The play icon's width is the given 20, converted from dp.
        assertEquals(dp(20), item(list, 1).findViewById<View>(R.id.play_button).layoutParams.width)
        val badge = item(list, 2).findViewById<AdBadgeView>(R.id.ad_badge)
        // Item 2 is the ad; badgeTextType sponsored shows the text Sponsored.
        assertEquals("Sponsored" to View.VISIBLE, badge.text.toString() to badge.visibility)
        assertEquals(Color.parseColor("#112233"), (badge.background as ColorDrawable).color)

        // New props: a channel's feed as a column, without titles, play icons or autoplay.
        host.update(feed, JSONObject("""{"source": "channel", "channel": "c2", "mode": "column", "videoFeedConfiguration":
            {"title": {"hidden": true}, "playIcon": {"hidden": true}}}"""))
        // Waits until the new props are applied, seen in the first item: an empty nested title and
        // a hidden play button.
        until { list.childCount > 0 && nestedTitle(list, 0).text.isEmpty() && item(list, 0).findViewById<View>(R.id.play_button).visibility == View.GONE }
        assertEquals(LinearLayoutManager.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        // GridLayoutManager extends LinearLayoutManager, so the vertical check alone would also
        // pass for a grid.
        assertTrue(list.layoutManager !is GridLayoutManager)
        assertEquals(View.GONE, nestedTitle(list, 0).visibility)
        assertEquals(View.VISIBLE, item(list, 0).findViewById<View>(R.id.thumbnail).visibility)
        // The content description joins the caption with the kind of item.
        assertEquals("Bag of the week, video", item(list, 0).contentDescription)
    }

    @Test
    fun aFeedShowsItsItemsInARowPageAfterPageAndAnErrorWhenItCannotLoad() {
        init()
        val feed = feed("""{"source": "channel", "channel": "c1", "mode": "row"}""")
        val list = list(feed)
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        assertEquals("Sneaker look 1", nestedTitle(list, 0).text.toString())
        // The thumbnail loads asynchronously; once drawn, the server must have served the first
        // video's image.
        until { item(list, 0).findViewById<FireworkImageView>(R.id.thumbnail).drawable != null }
        assertTrue(server.requests.any { it.first == "GET /media/v01.jpg" })

        // Scrolled to its end offline, the next page fails; scrolled to its end again once online, the feed loads it,
        // then ends: the channel's 25 videos, its livestream and replay, two ads.
        val connectivity = host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the same network can be put back after the offline step.
        val network = connectivity.activeNetworkInfo
        // With no active network info, the next page's request fails.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        host.scroll(feed)
        until { host.events.any { it.first == "onVideoFeedError" } }
        // The last error is read, in case earlier ones came.
        assertEquals("LoadingNextPageFailed", (host.events.last { it.first == "onVideoFeedError" }.second as ReadableMap).getString("type"))
        shadowOf(connectivity).setActiveNetworkInfo(network)
        // Back to the start, so the next scroll to the end is a new one that asks for the page
        // again.
        list.scrollToPosition(0)
        host.settle(100)
        host.scroll(feed)
        // The failed attempt also sent a loadingNextPage, so two appear before the page's
        // feedLoaded.
        until { feedEvents() == listOf("feedLoaded", "loadingNextPage", "loadingNextPage", "feedLoaded") }
        host.settle(100)
        host.scroll(feed)
        until { feedEvents().contains("endOfFeed") }
        // The last request brings no more items and ends with endOfFeed instead of a feedLoaded.
        assertEquals(listOf("feedLoaded", "loadingNextPage", "loadingNextPage", "feedLoaded", "loadingNextPage", "endOfFeed"), feedEvents())
        // 25 videos, plus the livestream and its replay, plus two ads, make 29.
        assertEquals(29, list.adapter!!.itemCount)
        host.settle(100)
        // After the scroll to the end, the last attached child is the replay.
        val replay = item(list, list.childCount - 1)
        assertEquals("Yesterday's show", replay.findViewById<TextView>(R.id.include_title).text.toString())
        assertEquals("REPLAY" to View.VISIBLE, replay.findViewById<TextView>(R.id.live_badge).let { it.text.toString() to it.visibility })
        // A replay's content description ends as a livestream's.
        assertTrue(replay.contentDescription.endsWith(", livestream"))

        // A channel that does not exist: the error view, and the error sent to JS.
        val missing = feed("""{"source": "channel", "channel": "c9", "mode": "grid"}""")
        // Channel c9 fails on its first page, so the error view shows and the list is hidden.
        until { missing.findViewById<View>(R.id.error_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, list(missing).visibility)
        val error = host.events.last { it.first == "onVideoFeedError" }.second as ReadableMap
        assertEquals("LoadingFirstPageFailed" to "Feed not found!", error.getString("type") to error.getString("message"))
    }

    @Test
    fun aTapOnAnItemOpensThePlayerAtIt() {
        init()
        val list = list(feed("""{"source": "playlist", "channel": "c1", "playlist": "p1", "mode": "grid"}"""))
        // The third video, after an ad, tapped: the player screen opens over the feed's scope, at that item, now the
        // feed's current one.
        item(list, 3).findViewById<TextView>(R.id.include_title).let { assertEquals("Sneaker look 3", it.text.toString()) }
        // The tap finds its target by visible text, so it lands on the title checked above.
        host.click("Sneaker look 3")
        until { host.activities.lastOrNull() is PlayerActivity }
        host.settle(100)
        val player = host.activities.last() as PlayerActivity
        // The player's intent carries the id of the feed's scope; the repository and orchestrator
        // below come from that same scope, so the player works on the feed's own state.
        val scope = ParentScopeHolder.getScope(player.intent.getStringExtra("parentScopeId")!!)!!
        val repository = scope.provide<FeedRepository>(createKey(), ParametersHolder())!!
        // The repository's current index must point at v03 among its elements.
        assertEquals("v03", repository.feedElements.value[repository.currentFeedElementIndex.value].id)
        assertEquals("v03", scope.provide<PlayerOrchestrator>(createKey(), ParametersHolder())!!.currentId)
        // The player activity's content root is the pager itself.
        val pager = player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager2
        // The pager position equals the feed position, ads included: 3.
        assertEquals(3, pager.currentItem)
        // The latest feed event must be itemOpened, with the tapped item's id and index.
        val opened = host.events.last { it.first == "onVideoFeedEvent" }.second as ReadableMap
        assertEquals("itemOpened" to "v03", opened.getString("type") to opened.getString("id"))
        assertEquals(3, opened.getInt("index"))
    }

    private fun init() {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
    }

    /**
     * Waits for either outcome, items or the error view, then settles so late layout and events
     * finish before the test reads the view.
     */
    private fun feed(props: String): View {
        val feed = host.view("FWVideoFeed", JSONObject(props))
        until { list(feed).childCount > 0 || feed.findViewById<View>(R.id.error_view).visibility == View.VISIBLE }
        host.settle(100)
        return feed
    }

    private fun list(feed: View) = feed.findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * The index counts attached children, not adapter positions.
     */
    private fun item(list: RecyclerView, index: Int): View = list.getChildAt(index)

    private fun stackedTitle(list: RecyclerView, index: Int) = item(list, index).findViewById<TextView>(R.id.include_stacked_title)

    private fun nestedTitle(list: RecyclerView, index: Int) = item(list, index).findViewById<TextView>(R.id.include_title)

    /**
     * The type of each onVideoFeedEvent, in arrival order.
     */
    private fun feedEvents() = host.events.filter { it.first == "onVideoFeedEvent" }.map { (it.second as ReadableMap).getString("type") }

    /**
     * Converts dp to pixels with the host activity's display metrics.
     */
    private fun dp(value: Int) = FWCommonUtil.dpToPx(value, host.activity)

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        // The message carries the view tree at the moment of failure.
        fail("not reached:\n" + host.tree())
    }
}
