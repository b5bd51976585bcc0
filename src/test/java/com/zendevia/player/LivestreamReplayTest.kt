/*
 * Records a livestream's chat and host actions at set offsets into it on a local server, then
 * rebuilds the replay's dependency scope under a feed scope and drives ReplayViewModel with seeks
 * and playback updates. Offsets come from pushing the channel's startedAt back between actions, so
 * each action lands that much later in the stream. A standalone viewer scope connects over the
 * channel socket only while the live part runs and disconnects before the replay is built. The
 * chat, pinned and poll view models read the replay scope's repositories, so their state follows
 * whatever position the replay view model was last given.
 */
package com.zendevia.player

import androidx.lifecycle.ViewModelProvider
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.channelConnectorScopedModule
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.PlayerLoggerProvider
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.pollFeatureScope
import com.zendevia.player.common.widget.poll.presentation.PollViewModel
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.ChatMessagesRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayUiState
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModelFactory
import com.zendevia.player.pager.livestreamplayer.internal.replay.createStreamable
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayActionsApiProvider
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayActionsRepositoryProvider
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayMessagesApiProvider
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayMessagesRepositoryProvider
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollEventsRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollInteractedDataStore
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.HighlightProductEventsRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.feed.FeedRepository
import com.zendevia.storage.KeyValueStorage
import com.zendevia.videofeed.internal.di.VideoFeedScope
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** A livestream's replay: what the host did and the chat, shown as they were at the replay's position. */
@RunWith(RobolectricTestRunner::class)
class LivestreamReplayTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server and JS host.
     */
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @After
    fun down() = server.close()

    /**
     * runBlocking lets the test call suspending code, such as the feed repository's loads, on the
     * test thread.
     */
    @Test
    fun theChatAndTheHostsActionsFollowTheReplaysPosition() = runBlocking {
        // Initialising the SDK through the JS bridge comes first; the until waits for the call's
        // result before any channel or scope is used.
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        // The livestream as it went: 5 s in, a message and a poll shown; 15 s in, a product shown, a
        // message pinned and another written; 25 s in, the product taken down.
        val live = server.channels.livestream("l1").apply { startedAt -= 5_000 }
        // A viewer's scope of its own, separate from the replay's, whose channel connector sends
        // chat into livestream l1 as a live viewer would.
        val viewer = DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { "l1" }
                singleProvide(String::class.java, "embedInstanceId") { "embed-1" }
            }
            module(channelConnectorScopedModule)
        }
        // The socket must be connected before sendChatMessage, or the messages have no live
        // connection to go out on.
        viewer.get<LivestreamWebSocketController>().connect()
        viewer.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), "First!")
        val poll = live.createPoll("Which colour?", "Red", "Blue")
        live.highlight("poll", poll)
        // Adding 10 s to the 5 s already elapsed puts the product, the pin and the second message
        // 15 s into the stream.
        live.startedAt -= 10_000
        live.highlight("product", "sku-1")
        live.pin("Use code LIVE10")
        viewer.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), "Love these")
        // Another 10 s puts the product's removal at 25 s.
        live.startedAt -= 10_000
        live.unhighlight("product", "sku-1")
        viewer.get<LivestreamWebSocketController>().disconnect()

        // The replay's scope, as livestreamReplayScope binds it, under the feed's scope.
        val feed = feedScope()
        // parentScope must be set before any provide, so bindings not declared here, such as the
        // key-value storage, resolve from the feed's scope.
        val replay = DiScope().apply {
            parentScope = feed
            module {
                singleProvide(String::class.java, "feedElementId") { "l1" }
                singleProvide(String::class.java, "playId") { "play-1" }
                // The named Streamable is the feed's own Livestream element, fetched from the
                // feed's repository; the unnamed one below is built from the id and playId.
                singleProvide<Streamable>("l1") { livestream(feed, "l1") }
                singleProvide<Streamable> { createStreamable("l1", get("playId")) }
                singleProvide<PlayerLogger> { PlayerLoggerProvider }
                singleProvide<LivestreamLogger> { LivestreamLogger("Replay") }
                single { LivestreamDetailsRepository(get()) }
                single { livestreamReplayActionsApiProvider(this) }
                single { livestreamReplayActionsRepositoryProvider(this) }
                single { livestreamReplayMessagesApiProvider(this) }
                single { livestreamReplayMessagesRepositoryProvider(this) }
                factoryProvide { TimeHelper() }
                factory { ResetReplayEventsToPositionUseCase(get(), get()) }
                factory { LoadReplayCachesUseCase(get(), get(), resetReplayEventsToPositionUseCase = get()) }
                // Dispatchers.Default keeps the position stepping off the test thread, which is
                // blocked in runBlocking.
                factory { ProceedReplayEventsPositionUseCase(repository = get(), timeHelper = get(), context = Dispatchers.Default) }
                single<ChatMessagesRepository> { ChatMessagesRepositoryReplayImpl(get(), get(), get()) }
                single<HighlightProductEventsRepository> { HighlightProductEventsRepositoryReplayImpl(get()) }
                single<PollEventsRepository> {
                    PollEventsRepositoryReplayImpl("l1", get(), PollInteractedDataStore(get<KeyValueStorage>()), get(), LivestreamLogger("Replay", "Poll"))
                }
                // The entry under the ReplayViewModel key returns a ViewModelProvider.Factory
                // rather than the view model, so callers must create it through that factory.
                factories[createKey("", ReplayViewModel::class.java)] = { paramsHolder: ParametersHolder -> ReplayViewModelFactory(paramsHolder, this) }
            }
        }
        @Suppress("UNCHECKED_CAST")
        val viewModel = (replay.provide(createKey<ReplayViewModel>() as Key<Any>, ParametersHolder()) as ViewModelProvider.Factory)
            .create(ReplayViewModel::class.java)
        val chat = ChatMessagesViewModel(replay.get())
        val pinned = PinMessageViewModel(replay.get())
        // Made a child of the replay scope so the PollViewModel resolves the replay's
        // PollEventsRepository instead of a live one.
        @Suppress("UNCHECKED_CAST")
        val polls = (pollFeatureScope(isPermanent = true).apply { parentScope = replay }
            .provide(createKey<PollViewModel>() as Key<Any>, ParametersHolder()) as ViewModelProvider.Factory).create(PollViewModel::class.java)
        // The poll's prompt counts only while the poll is visible; otherwise the third element is
        // null.
        val shown = { Triple(chat.messages.value.map { it.text }, viewModel.highlightedProductIds.value, polls.uiState.value.prompt.takeIf { polls.uiState.value.isVisible }) }

        // The replay plays the livestream's video from its start, its chat and actions loaded.
        until { viewModel.uiState.value is ReplayUiState.Ready }
        // The replay's source is the livestream's own HLS URL, starting at position 0.
        assertEquals(ReplayUiState.Ready(server.url + "media/l1-live.m3u8", 0, true), viewModel.uiState.value)
        assertTrue(viewModel.areWidgetsVisible.value)
        // At 0 s nothing has happened yet, so chat, products and poll are all empty.
        until { shown() == Triple(emptyList<String>(), emptyList<String>(), null) }
        // 6 s is past the 5 s events but before 15 s, so only the first message and the poll show.
        viewModel.onSeek(6_000)
        until { shown() == Triple(listOf("First!"), emptyList<String>(), "Which colour?") }
        // No one voted during the live part, so both options start at 0.
        assertEquals(mapOf("Red" to 0, "Blue" to 0), polls.uiState.value.options.associate { it.text to it.tally })
        // 16 s passes the 15 s events, adding the product, the pin and the second message.
        viewModel.onPlaybackChanged(16_000, isPlaying = false)
        until { shown() == Triple(listOf("First!", "Love these"), listOf("sku-1"), "Which colour?") && pinned.pinnedMessage.value == "Use code LIVE10" }
        // Playback moving on never goes back; a seek back resets.
        viewModel.onPlaybackChanged(3_000, isPlaying = false)
        // Waits so any reset from the backward report would have landed before the check.
        host.settle(100)
        assertEquals(listOf("sku-1"), viewModel.highlightedProductIds.value)
        // 26 s is past the 25 s removal, so no product remains.
        viewModel.onSeek(26_000)
        until { viewModel.highlightedProductIds.value.isEmpty() }
        // Seeking back to 14 s rebuilds state from the start, dropping the 15 s product, pin and
        // message.
        viewModel.onSeek(14_000)
        until { shown() == Triple(listOf("First!"), emptyList<String>(), "Which colour?") && pinned.pinnedMessage.value == null }

        // While the replay plays, its events move on with it, and its progress is tracked.
        viewModel.onPlaybackChanged(14_000, isPlaying = true)
        // Playing from 14 s, the replay's own clock passes 15 s and the product appears without
        // another seek.
        until { viewModel.highlightedProductIds.value == listOf("sku-1") }
        // Seeking back to the same 14 s resets again, removing the product just reached.
        viewModel.onSeek(14_000)
        until { viewModel.highlightedProductIds.value.isEmpty() }
        // Progress tracking reaches the server as a pixel whose event_properties JSON names the
        // replayed video.
        until { synchronized(server) { server.pixels.any { (path, query) -> path == "trk/video_progress" && JSONObject(query.getValue("event_properties")).getString("_video_id") == "l1" } } }

        // A replay's poll is not voted again: the choice is kept on the device.
        polls.onOptionClicked(1)
        // Option 1 is Blue; its selection shows locally.
        until { polls.uiState.value.options.map { it.isSelected } == listOf(false, true) }
        // The server's tally for the poll stays at zero, so the click sent no vote.
        assertEquals(mapOf("Red" to 0, "Blue" to 0), live.tallies[poll])
    }

    /** The scope of the feed that discovers everything, as the feed view builds it. */
    private fun feedScope() = DiScope().apply {
        // VideoFeedScope is invoked on the new scope, installing the feed's bindings into it.
        VideoFeedScope("embed-1", ViewOptions.Builder().baseOption(BaseOption.Builder().feedResource(FeedResource.Discovery).build()).build())(this)
    }

    /** The feed's livestream [id]. */
    private fun livestream(feed: DiScope, id: String): Livestream = runBlocking {
        val repository = feed.get<FeedRepository>()
        // Loads the first page; up to two more pages follow only while the id is still missing.
        repository.getFeedElements()
        repeat(2) { if (repository.feedElements.value.none { it.id == id }) repository.getMoreFeedElements() }
        // first throws if the livestream is not in those three pages, and the cast fails if the
        // element is not a Livestream.
        repository.feedElements.value.first { it.id == id } as Livestream
    }

    /**
     * The !! turns a missing binding into an immediate NullPointerException at the call site.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    /**
     * Polls up to 500 times, settling the host 20 ms between checks.
     */
    private fun until(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            host.settle(20)
        }
        // The first four stack frames point the failure at the until call that timed out.
        fail("not reached: " + Throwable().stackTrace.take(4).joinToString())
    }
}
