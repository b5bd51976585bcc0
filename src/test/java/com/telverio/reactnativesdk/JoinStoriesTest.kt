/*
 * Drives a React Native stories bridge end to end under Robolectric. A JS host calls the native
 * module and mounts its native views. A local stories server answers fetches, records each request
 * line, vote and posted analytics event, and can be closed in the middle of a test to cut it off.
 * Each test first calls init and waits for the team id to reach the datastore file. It then mounts
 * a bubble row or card views, or starts a standalone player, and acts on them with clicks and
 * simulated touches. Assertions read the window's view tree, the events sent to JS and the
 * server's records, and each wait goes through until, which polls while letting the host run.
 */
package com.telverio.reactnativesdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alleren.host.JsHost
import com.alleren.host.StoriesServer
import com.facebook.react.bridge.ReadableMap
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.telverio.androidsdk.internal.ui.feed.FeedPlayer
import com.telverio.androidsdk.internal.ui.feed.content.ContentPlayerController
import com.telverio.androidsdk.internal.ui.feed.interaction.quiz.AnswerView
import com.telverio.androidsdk.internal.ui.trigger.bubble.loader.LoaderViewedIndicator
import com.telverio.androidsdk.ui.CardTriggerView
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JoinStoriesTest {
    /**
     * Built fresh for each test instance. Its requests, votes and events are what the assertions
     * read, and closing it mid-test makes every later fetch fail.
     */
    private val server = StoriesServer()
    /**
     * Runs the JS side: call invokes a native module method with a JSON argument array, view
     * mounts a native view by its registered name with props, click acts on the view showing a
     * text, settle lets the host run for a given amount, and events holds each name and payload
     * pair sent to JS.
     */
    private val host = JsHost()

    /**
     * Closes the server after every test, including tests that already closed it themselves.
     */
    @After
    fun down() = server.close()

    @Test
    fun initStoresTheTeamIdThatTheFetchesAskFor() {
        // Two inits in a row, and the helper waits after each one until the datastore file holds
        // that team id.
        init("team-x")
        init("team-1")
        bubbles()
        until { listener("TriggerFetchSuccess").isNotEmpty() }
        // The bubble row's container fetch carries the team id in its path, so scanning every
        // recorded request line shows that only the latest id was used.
        assertTrue(server.requests.any { it.startsWith("GET /v3/teams/team-1/containers/home?") })
        assertFalse(server.requests.any { "team-x" in it })
    }

    @Test
    fun anInitWithinFifteenDaysOfTheLastPurgeKeepsTheStoriesCached() {
        init()
        bubbles()
        until { "Weekend quiz" in texts() }
        server.close()
        // The server is closed and Robolectric reports no active network, so nothing the second
        // init or the new row starts can reach the server.
        shadowOf(host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        init()
        // The helper returns at once here because the file already holds team-1 from the first
        // init, so this settle gives the second init time to run before the row is mounted.
        host.settle(300)
        bubbles()
        // Two rows are now mounted, so two shown labels mean the new row was filled without the
        // server.
        until { texts().count { it == "Weekend quiz" } == 2 }
    }

    @Test
    fun aBubbleRowShowsAnAliasStoriesKeepsThemAndWhichWereViewed() {
        init()
        bubbles()
        until { "Weekend quiz" in texts() }
        // The row keeps the order of the stories, and the player uses the same order: the first
        // bubble is page 0.
        assertEquals(listOf("Morning news", "Weekend quiz"), texts())
        // The first story seen to its end marks its bubble viewed.
        host.click("Morning news")
        until { listener("PlayerLoaded").isNotEmpty() }
        // Two forward taps take the story through its two chapters and past its end.
        tap(); tap()
        // Only shown LoaderViewedIndicator views count, so a result of 1 means a single bubble is
        // marked.
        until { viewed().size == 1 }
        // Offline and with the server down, a new row shows the stories kept, the first one viewed.
        server.close()
        shadowOf(host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The request count is taken before the second row is mounted. If it is still equal
        // afterwards, the row was built without asking the server.
        val requests = server.requests.size
        bubbles()
        // The old row and the new one each hold a Morning news bubble, so the viewed state must
        // have come back with the kept stories.
        until { texts().count { it == "Morning news" } == 2 && viewed().size == 2 }
        assertEquals(requests, server.requests.size)
    }

    @Test
    fun aCardGridAndACardListShowTheStories() {
        init()
        // Both card views use the same cards alias. column sets the grid's span count, and
        // orientation LINEAR gives a horizontal linear layout, as the assertions below check.
        val grid = host.view("RCTJOINStoriesCardView", JSONObject().put("props", props("cards").put("column", 3))) as CardTriggerView
        val list = host.view("RCTJOINStoriesCardView", JSONObject().put("props", props("cards").put("orientation", "LINEAR"))) as CardTriggerView
        // The list is checked through its adapter and the grid through its laid-out children, so
        // the test waits for both the data and the layout.
        until { list.adapter?.itemCount == 3 && grid.childCount == 3 }
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        // views walks depth-first starting from the grid itself. The grid holds exactly three
        // TextViews, one title per card, in card order.
        assertEquals(listOf("Market day", "City walk", "Night sky"), views(grid).filterIsInstance<TextView>().map { it.text.toString() })
    }

    @Test
    fun thePlayerOpensAtTheTappedStoryGoesThroughChaptersAndStoriesAndCloses() {
        openFromBubble("Weekend quiz")
        // The tapped bubble is the row's second, so the pager opens at page 1 rather than at the
        // start.
        assertEquals(1, player().viewPager.currentItem)
        // A tap on the left part of the first chapter goes back to the previous story.
        tap(left = true)
        until { player().viewPager.currentItem == 0 }
        tap()
        // The first story's first chapter is done, the second runs.
        until { progress(0) == 100 }
        // A forward tap from the last chapter moves the pager to the next story.
        tap()
        until { player().viewPager.currentItem == 1 }
        // Two taps cross the second story's two chapters. Going past the last chapter of the last
        // story closes the player.
        tap()
        tap()
        until { listener("PlayerDismissed").isNotEmpty() }
        // Closing the player by taps reports the state manual.
        assertEquals("manual", listener("PlayerDismissed").single().getString("state"))
        assertFalse(player().isShown)
    }

    @Test
    fun theStandalonePlayerStartsAndIsDismissed() {
        init()
        // The standalone player takes a map holding the alias as its only argument and needs no
        // mounted row.
        host.call("JoinStoriesModule", "startStandAlonePlayer", JSONArray().put(JSONObject().put("alias", "home")))
        until { listener("PlayerLoaded").isNotEmpty() }
        assertTrue("Morning news" in texts())
        host.call("JoinStoriesModule", "dismissPlayer")
        until { listener("PlayerDismissed").isNotEmpty() }
        // The test waits after the dismissed event, then checks that no view with the standalone
        // tag is left anywhere in the window.
        host.settle(300)
        assertTrue(views().none { it.tag == "join_player_standalone_tag" })
    }

    @Test
    fun interactionsOpenTheLinkCountTheVotesAndMarkTheQuizAnswer() {
        openFromBubble("Morning news")
        // The second chapter: the player's position is in the interactions' time, which shows them.
        startProgress()
        tap()
        until { "Read more" in texts() && "Coffee" in texts() }
        host.click("Read more")
        // ContentLinkClick carries the link of the pressed button.
        assertEquals("https://example.org/article", listener("ContentLinkClick").single().getString("link"))
        host.click("Coffee")
        // The server keeps a count per option, so [1, 0] means one vote for the first option. Two
        // shown percentages mean the results were drawn.
        until { server.votes["poll-1"]?.toList() == listOf(1, 0) && texts().count { it.endsWith("%") } == 2 }
        // A second tap on the answered poll sends nothing.
        host.click("Tea")
        // Gives the host time to send any request the second tap might make before the counts are
        // compared again.
        host.settle(200)
        assertEquals(listOf(1, 0), server.votes["poll-1"]?.toList())

        // These taps go forward from the first story's last chapter, then forward again to the
        // quiz story's second chapter.
        tap()
        until { player().viewPager.currentItem == 1 }
        tap()
        until { "Summer" in texts() && "Cusco" in texts() }
        host.click("Summer")
        // Summer is the second of three options, so only the middle count rises.
        until { server.votes["mpoll-1"]?.toList() == listOf(0, 1, 0) }
        host.click("Cusco")
        until { server.votes["quiz-1"]?.toList() == listOf(1, 0) }
        // The destructuring takes the first two AnswerViews in tree order and fails if there are
        // fewer than two.
        val (cusco, lima) = views().filterIsInstance<AnswerView>()
        // Child 2 of each answer view becomes shown once the quiz is answered, on the pressed
        // answer and on the other one.
        until { cusco.getChildAt(2).isShown && lima.getChildAt(2).isShown }
        // After the answer, each answer's GradientDrawable carries its own fill colour, read from
        // its colour state list's default.
        assertEquals(Color.parseColor("#E63B38"), ((cusco.background as GradientDrawable).color!!.defaultColor))
        assertEquals(Color.parseColor("#3300AD5A"), ((lima.background as GradientDrawable).color!!.defaultColor))
        // The counts come back with the story opened again.
        tap()
        until { listener("PlayerDismissed").isNotEmpty() }
        host.click("Weekend quiz")
        // This uses views rather than texts, so the vote label counts whether or not it is shown
        // at that moment.
        until { views().any { it is TextView && it.text == "1 vote" } }
    }

    @Test
    fun theListenersAndAnalyticsEventsReachJs() {
        openFromBubble("Morning news")
        startProgress()
        tap()
        // The last-page event is the signal that the second chapter was reached.
        until { analytics("onPlayerAnalyticsCallback", "StoryLastPageVisible").isNotEmpty() }
        // single requires exactly one StoryPageVisible event, and it belongs to the chapter at
        // index 1.
        val page = analytics("onPlayerAnalyticsCallback", "StoryPageVisible").single()
        assertEquals("s1", page.getString("storyId"))
        assertEquals(1, page.getInt("cpIndex"))
        assertEquals("team-1", page.getString("eventOwner"))
        // Widget analytics go to a separate JS callback. The first click names the story and the
        // row's alias.
        val click = analytics("onTriggerAnalyticsCallback", "FirstClickOnWidget").single()
        assertEquals("s1", click.getString("storyClicked"))
        assertEquals("home", click.getString("cpWidgetAlias"))
        // These are the listener types in the order they were first sent, with repeats dropped.
        // The first three must be the trigger fetch, the player fetch and the load.
        assertEquals(listOf("TriggerFetchSuccess", "PlayerFetchSuccess", "PlayerLoaded"),
            host.events.filter { it.first == "onPlayerListener" }.map { (it.second as ReadableMap).getString("type") }.distinct().take(3))
    }

    @Test
    fun widgetAndStoryAnalyticsArePostedToTheServer() {
        openFromBubble("Morning news")
        startProgress()
        tap()
        until { posted("stories").any { it.getString("eventType") == "storyLastPageVisible" } }
        val widgets = posted("widgets").map { it.getString("eventType") }
        // containsAll checks only that each event is present. Order and any extra widget events
        // are not checked.
        assertTrue(widgets.containsAll(listOf("storiesFetched", "widgetMounted", "firstClickOnWidget")))
        val page = posted("stories").first { it.getString("eventType") == "storyPageVisible" }
        assertEquals("s1", page.getString("storyId"))
        // The page event carries the story's chapter count, which is two for this story.
        assertEquals(2, page.getInt("storyPageCount"))
        assertEquals("team-1", page.getString("eventOwner"))
    }

    @Test
    fun theMuteChoiceIsKeptAndAppliedToTheNextStory() {
        init()
        // Three stories: the next one is bound before the sound button is pressed.
        host.call("JoinStoriesModule", "startStandAlonePlayer", JSONArray().put(JSONObject().put("alias", "cards")))
        until { listener("PlayerLoaded").isNotEmpty() && player().getContentPlayer(1) != null }
        // playerView picks the shown PlayerView inside the current story's content player, and its
        // volume is 1 before the press.
        assertEquals(1f, playerView().player!!.volume)
        (shownController().getChildAt(1)).performClick()
        assertEquals(0f, playerView().player!!.volume)
        tap()
        // After the move, the shown PlayerView belongs to the second story, which was built before
        // the press, and it must also report volume 0.
        until { player().viewPager.currentItem == 1 && playerView().player!!.volume == 0f }
    }

    @Test
    fun withTheServerDownTheCacheServesAndAFetchErrorReachesJs() {
        init()
        bubbles()
        until { "Weekend quiz" in texts() }
        server.close()
        // With the server closed, the bubble still opens a player from what the row already
        // fetched.
        host.click("Weekend quiz")
        until { listener("PlayerLoaded").isNotEmpty() }
        assertTrue("Weekend quiz" in texts())
        // Two forward taps through the story's two chapters close the player.
        tap()
        tap()
        until { listener("PlayerDismissed").isNotEmpty() }
        // A standalone start for the same alias fails with the server down and reports
        // PlayerFetchError instead of a load.
        host.call("JoinStoriesModule", "startStandAlonePlayer", JSONArray().put(JSONObject().put("alias", "home")))
        until { listener("PlayerFetchError").isNotEmpty() }
    }

    /** init, and the time its team id takes to be stored. */
    /** init, a bubble row of "home" fetched, and the player opened from the bubble of the label. */
    private fun openFromBubble(label: String) {
        init()
        bubbles()
        // Weekend quiz is the row's second and last bubble. Seeing it means the row is filled,
        // whichever label is clicked next.
        until { "Weekend quiz" in texts() }
        host.click(label)
        until { listener("PlayerLoaded").isNotEmpty() }
    }

    private fun init(team: String = "team-1") {
        host.call("JoinStoriesModule", "init", JSONArray().put(team))
        // The module keeps its settings in a preferences datastore file, and this waits until the
        // file contains the team id. If an earlier init already wrote the same id, the wait ends
        // at once.
        val preferences = java.io.File(host.application.filesDir, "datastore/join.preferences_pb")
        until { preferences.exists() && team in preferences.readText() }
    }

    private fun props(alias: String) = JSONObject().put("alias", alias)

    /**
     * Mounts a bubble row for the home alias. Each call adds another row to the window.
     */
    private fun bubbles() = host.view("RCTJOINStoriesBubbleView", JSONObject().put("props", props("home")))

    private fun until(condition: () -> Boolean) {
        // Polls up to 400 times with settle(20) between tries, giving a condition 400 × 20 = 8000
        // units of host time. On failure, the message dumps the view tree, every JS event and
        // every server request.
        repeat(400) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + host.tree() + host.events.joinToString("\n") + "\n" + server.requests.joinToString("\n"))
    }

    /**
     * Depth-first with the parent before its children. It starts from the activity's decor view by
     * default, so the whole window is searched.
     */
    private fun views(view: View = host.activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Only shown TextViews with non-empty text are kept, so hidden views and empty labels are left
     * out.
     */
    private fun texts() = views().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }

    private fun listener(type: String) = analytics("onPlayerListener", type)

    /**
     * Filters the host's events by name, then by the payload's type field, keeping the order in
     * which they were sent.
     */
    private fun analytics(name: String, type: String) =
        host.events.filter { it.first == name }.map { it.second as ReadableMap }.filter { it.getString("type") == type }

    /**
     * Copies the server's events for one path while holding the server's monitor.
     */
    private fun posted(path: String) = synchronized(server) { server.events.filter { it.first == path }.map { it.second } }

    /**
     * Takes the last FeedPlayer in tree order when the window holds more than one.
     */
    private fun player() = views().filterIsInstance<FeedPlayer>().last()

    /**
     * first throws if no shown PlayerView sits directly in the current content player, so callers
     * must wait for the player to load.
     */
    private fun playerView() = views().filterIsInstance<PlayerView>().first { it.isShown && it.parent == player().getContentPlayer(player().viewPager.currentItem) }

    /**
     * The !! fails if the current page has no content player yet.
     */
    private fun shownController() = player().getContentPlayer(player().viewPager.currentItem)!!.playerController

    private fun viewed() = views().filterIsInstance<LoaderViewedIndicator>().filter { it.isShown }

    private fun progress(chapter: Int) =
        (player().getContentPlayer(player().viewPager.currentItem)!!.progressBar.getChildAt(chapter) as LinearProgressIndicator).progress

    /** A tap on the story shown: on its right part it goes forward, on its left part back. */
    private fun tap(left: Boolean = false) {
        val view = playerView()
        // The tap lands at 10% or 90% of the width and half the height. For a 1000-pixel-wide
        // view, x is 100 or 900.
        val x = if (left) view.width * 0.1f else view.width * 0.9f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.height / 2f, 0))
        // The up event is stamped 50 ms after the down, which keeps it a short tap, unlike the 400
        // ms hold in startProgress.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, view.height / 2f, 0))
        // Gives the player time to act on the tap before the caller checks.
        host.settle(100)
    }

    /** A long press and its release: the story plays, and its progress runs, as far as no video decodes here. */
    private fun startProgress() {
        val view = playerView()
        // The press at (10, 10) is held while the host runs 400. The up event is stamped 400 after
        // the down, so the gesture reads as a long press rather than a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        host.settle(400)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 10f, 10f, 0))
        host.settle(100)
    }
}
