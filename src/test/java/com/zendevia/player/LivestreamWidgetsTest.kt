/*
 * Runs a livestream's poll, chat, heart, announcement, product and viewer-count widgets against a
 * VideoCommerceServer channel under Robolectric, and checks a trailer countdown on its own. Each
 * channel test first initialises the SDK through the JsHost. It then builds a DiScope holding the
 * livestream's ids, repositories and feature modules, and creates view models from the
 * ViewModelProvider.Factory that the scope returns for their key. Only then does it connect the
 * LivestreamWebSocketController and drive the server's livestream. All waiting goes through until,
 * which settles the host between checks.
 */
package com.zendevia.player

import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.channelConnectorScopedModule
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerLoggerProvider
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.pollFeatureScope
import com.zendevia.player.common.widget.poll.presentation.PollOptionAdapter
import com.zendevia.player.common.widget.poll.presentation.PollViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.announcementFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownUiState
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownViewModel
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.livestreamChatFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.heartFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data.ViewerCountFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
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
import java.util.Locale

/** A livestream's widgets over its channel, in the scopes the player builds for them. */
@RunWith(RobolectricTestRunner::class)
class LivestreamWidgetsTest {
    /**
     * Closed in down after each test; JUnit 4 builds a new instance per test method, so no server
     * outlives its test.
     */
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @After
    fun down() = server.close()

    /**
     * A poll highlighted on the channel appears with its prompt and options. A vote switches it to
     * its tally, a second click sends no further vote, and removing the highlight hides it again.
     */
    @Test
    fun aHighlightedPollIsVotedOnceAndShowsItsTally() = runBlocking {
        // The id "l1" is the same value the scope below binds as feedElementId.
        val live = server.channels.livestream("l1")
        // The wait only needs any result of init to arrive; whether init succeeded is not checked
        // here.
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        // Each binding is a single, and the repository's constructor argument is resolved from the
        // scope through get().
        val livestream = DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { "l1" }
                singleProvide(String::class.java, "embedInstanceId") { "embed-1" }
                singleProvide(PlayerLogger::class.java, "") { PlayerLoggerProvider }
                singleProvide(PollEventsRepository::class.java, "") { PollEventsRepository(get()) }
            }
            module(channelConnectorScopedModule)
        }
        // The poll scope's parent is set to the livestream scope built above.
        val poll = pollFeatureScope(isPermanent = false).apply { parentScope = livestream }
        @Suppress("UNCHECKED_CAST")
        val factory = poll.provide(createKey<PollViewModel>() as Key<Any>, ParametersHolder()) as ViewModelProvider.Factory
        val viewModel = factory.create(PollViewModel::class.java)
        // The connect happens after the view model exists and must return Success.
        assertEquals(LivestreamWebSocketConnectResult.Success, livestream.provide(createKey<LivestreamWebSocketController>(), ParametersHolder())!!.connect())

        val id = live.createPoll("Which colour?", "Red", "Blue")
        live.highlight("poll", id)
        until { viewModel.uiState.value.isVisible }
        assertEquals("Which colour?", viewModel.uiState.value.prompt)
        assertEquals(listOf("Red", "Blue"), viewModel.uiState.value.options.map { it.text })
        assertFalse(viewModel.uiState.value.isTally)

        // Index 1 is "Blue". The expected state is tally mode with total 1, Red unselected at 0
        // and Blue selected at 1.
        viewModel.onOptionClicked(1)
        until { viewModel.uiState.value.isTally && viewModel.uiState.value.total == 1 }
        assertEquals(listOf(false to 0, true to 1), viewModel.uiState.value.options.map { it.isSelected to it.tally })
        // A second vote is not sent.
        viewModel.onOptionClicked(0)
        // 300 ms of settling gives a stray second vote time to reach the server; the server's
        // tallies must still read Red 0, Blue 1.
        host.settle(300)
        assertEquals(mapOf("Red" to 0, "Blue" to 1), live.tallies[id])

        // The options as the widget lists them: the chosen one's share of the votes.
        val adapter = PollOptionAdapter(LocaleProvider { Locale.US }) {}
        // With total 1, Blue's tally of 1 is 1/1 of the votes, which is shown as "100%".
        adapter.setData(viewModel.uiState.value.options, isTally = true, total = 1)
        val holder = adapter.createViewHolder(FrameLayout(host.activity), 0)
        // Position 1 binds Blue, the selected option, so its option view must report isSelected.
        adapter.bindViewHolder(holder, 1)
        assertEquals("100%", holder.itemView.findViewById<android.widget.TextView>(com.zendevia.player.common.R.id.tally).text.toString())
        assertTrue(holder.itemView.findViewById<android.view.View>(com.zendevia.player.common.R.id.option).isSelected)

        live.unhighlight("poll", id)
        until { !viewModel.uiState.value.isVisible }
    }

    /**
     * Events set before joining (a pinned message and a highlighted product) and events after it
     * (chat, emoji, announcement, hearts, unpin, unhighlight) must all reach their widgets.
     */
    @Test
    fun theLiveWidgetsFollowTheChannel() = runBlocking {
        val live = server.channels.livestream("l1")
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        // The livestream scope binds its ids, the repositories, a logger and the livestream's
        // VideoInfo. The chat, heart, announcement and connector modules supply the rest.
        val livestream = DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { "l1" }
                singleProvide(String::class.java, "embedInstanceId") { "embed-1" }
                single<ChatMessagesRepository> { ChatMessagesRepository(get(), get()) }
                single<AnnouncementRepository> { AnnouncementRepository(get()) }
                single<HighlightProductEventsRepository> { HighlightProductEventsRepository(get()) }
                single<UsernameRepository> { UsernameRepository(get()) }
                single { LivestreamLogger() }
                single { VideoInfo(id = "l1", caption = "Live from the shop", duration = 0.0, badge = null, playerHeight = 0, playerWidth = 0, hasCta = false, isAd = false, hashtags = emptyList(), feedType = "discovery", channelId = null, playlistId = null, feedId = "embed-1", videoType = VideoType.LIVESTREAM) }
            }
            module(livestreamChatFeatureScopedModule)
            module(heartFeatureScopedModule)
            module(announcementFeatureScopedModule)
            module(channelConnectorScopedModule)
        }
        val chat = livestream.viewModel<ChatMessagesViewModel>()
        val input = livestream.viewModel<ChatInputViewModel>()
        val pin = livestream.viewModel<PinMessageViewModel>()
        val emojis = livestream.viewModel<EmojisViewModel>()
        val announcement = livestream.viewModel<AnnouncementViewModel>()
        val hearts = mutableListOf<Int>()
        // Collected in the view model's own scope, so every heart count it emits is kept in order
        // of arrival.
        val heart = livestream.viewModel<HeartViewModel>().also { model -> model.viewModelScope.launch { model.hearts.collect { hearts += it } } }
        // An IO scope that collects the product and viewer flows eagerly; it is cancelled at the
        // end so its collectors do not outlive the test.
        val collecting = CoroutineScope(Dispatchers.IO)
        val products = livestream.get<HighlightProductEventsRepository>().highlightedProductIds.stateIn(collecting, SharingStarted.Eagerly, null)
        // ViewerCountFlowCollector re-emits into this flow, and the stateIn starts at 0 until the
        // first count arrives.
        val viewers = flow { livestream.get<LivestreamViewerCountDataSource>().viewerCountEventFlow.collect(ViewerCountFlowCollector(this)) }
            .stateIn(collecting, SharingStarted.Eagerly, 0)
        // These two changes are made before connect, so the state reached at 159 must come from
        // joining, not from live events.
        live.pin("Welcome!")
        live.highlight("product", "sku-1")
        host.settle(100)
        assertEquals(LivestreamWebSocketConnectResult.Success, livestream.get<LivestreamWebSocketController>().connect())

        // The state on joining: the chat open, the message pinned, the product highlighted, one viewer.
        until { input.isEnabled.value && pin.pinnedMessage.value == "Welcome!" && products.value == listOf("sku-1") && viewers.value == 1 }
        // A blank message is expected to produce nothing. The chat must end with just the two
        // later messages, and the server must record exactly two.
        input.send("  ")
        input.send("Hello there")
        emojis.onEmojiClicked(emojis.emojis[2])
        until { chat.messages.value.map { it.text } == listOf("Hello there", emojis.emojis[2]) }
        assertEquals(2, live.chat.size)

        live.announce("Free shipping today")
        live.hearts(3)
        heart.onHeartClicked()
        live.pin(null)
        live.unhighlight("product", "sku-1")
        // The expected hearts are one emission of 1 from the local click and one of 3 from the
        // server. Their arrival order is not fixed, hence sorted().
        until { announcement.announcement.value == "Free shipping today" && hearts.sorted() == listOf(1, 3) && pin.pinnedMessage.value == null && products.value!!.isEmpty() }
        collecting.cancel()
    }

    /**
     * Each countdown state is chosen by how far the goal is from now. Under an hour it ticks down
     * to Passed; further goals map to the 48-hour, week and beyond-a-week states.
     */
    @Test
    fun theTrailersCountDownRunsToTheStart() {
        // One TimeHelper serves every goal, so all goals and view models share the same clock.
        val time = TimeHelper()
        fun countDown(goal: Long) = CountDownViewModel(time, goal, LocaleProvider { Locale.US }).uiState
        // Within the hour: the minutes and seconds left, each second, until it passed and stops.
        val soon = countDown(time.currentTime() + 2_500)
        until { soon.value != null }
        // The millis are copied from the state itself, because they depend on the moment the state
        // was computed.
        assertEquals(CountDownUiState.Running.LessThan1Hour(Locale.US, (soon.value as CountDownUiState.Running).millis, 0, 2), soon.value)
        until { (soon.value as? CountDownUiState.Running.LessThan1Hour)?.seconds == 1 }
        until { soon.value == CountDownUiState.Passed }
        // Tomorrow, later this week, and the days left beyond a week.
        val tomorrow = countDown(time.tomorrowTime() + 3_600_000)
        val thisWeek = countDown(time.dayAfterTomorrowTime() + 3_600_000)
        // Ten days plus 5 s keeps the gap above ten full days while the state is computed, so days
        // must be 10.
        val later = countDown(time.currentTime() + 10 * 86_400_000L + 5_000)
        until { tomorrow.value != null && thisWeek.value != null && later.value != null }
        assertTrue(tomorrow.value is CountDownUiState.Running.LessThan48Hours)
        assertTrue(thisWeek.value is CountDownUiState.Running.LessThan1Week)
        assertEquals(10, (later.value as CountDownUiState.Running.MoreThan1Week).days)
    }

    /**
     * The !! makes a missing binding fail the test with a NullPointerException.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    /**
     * Uses the same factory path as the poll view model at 90, for any ViewModel type.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : ViewModel> DiScope.viewModel(): T =
        (provide(createKey<T>() as Key<Any>, ParametersHolder()) as ViewModelProvider.Factory).create(T::class.java)

    /**
     * At most 500 checks with 20 ms of settling between them. On failure, the message carries the
     * top four stack frames so the failing wait can be found.
     */
    private fun until(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached: " + Throwable().stackTrace.take(4).joinToString())
    }
}
