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
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.viewoptions.LogoConfig
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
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
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @After
    fun down() = server.close()

    @Test
    fun theChatAndTheHostsActionsFollowTheReplaysPosition() = runBlocking {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        // The livestream as it went: 5 s in, a message and a poll shown; 15 s in, a product shown, a
        // message pinned and another written; 25 s in, the product taken down.
        val live = server.channels.livestream("l1").apply { startedAt -= 5_000 }
        val viewer = DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { "l1" }
                singleProvide(String::class.java, "embedInstanceId") { "embed-1" }
            }
            module(channelConnectorScopedModule)
        }
        viewer.get<LivestreamWebSocketController>().connect()
        viewer.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), "First!")
        val poll = live.createPoll("Which colour?", "Red", "Blue")
        live.highlight("poll", poll)
        live.startedAt -= 10_000
        live.highlight("product", "sku-1")
        live.pin("Use code LIVE10")
        viewer.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), "Love these")
        live.startedAt -= 10_000
        live.unhighlight("product", "sku-1")
        viewer.get<LivestreamWebSocketController>().disconnect()

        val details = LivestreamDetailsRepository(livestream("l1"))
        val replay = DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { "l1" }
                singleProvide(PlayerLogger::class.java, "") { PlayerLoggerProvider }
                single { livestreamReplayActionsApiProvider(this) }
                single { livestreamReplayActionsRepositoryProvider(this) }
                single { livestreamReplayMessagesApiProvider(this) }
                single { livestreamReplayMessagesRepositoryProvider(this) }
                factory { ResetReplayEventsToPositionUseCase(get(), get()) }
                factory { LoadReplayCachesUseCase(get(), get(), resetReplayEventsToPositionUseCase = get()) }
                factory { ProceedReplayEventsPositionUseCase(repository = get(), timeHelper = TimeHelper(), context = Dispatchers.Default) }
                single<ChatMessagesRepository> { ChatMessagesRepositoryReplayImpl(get(), get(), TimeHelper()) }
                single<HighlightProductEventsRepository> { HighlightProductEventsRepositoryReplayImpl(get()) }
                single<PollEventsRepository> {
                    PollEventsRepositoryReplayImpl("l1", details, PollInteractedDataStore(get<KeyValueStorage>()), get(), LivestreamLogger("Replay", "Poll"))
                }
            }
        }
        val chat = ChatMessagesViewModel(replay.get())
        val pinned = PinMessageViewModel(replay.get())
        val collecting = CoroutineScope(Dispatchers.IO)
        val products = replay.get<HighlightProductEventsRepository>().highlightedProductIds.stateIn(collecting, SharingStarted.Eagerly, null)
        @Suppress("UNCHECKED_CAST")
        val polls = (pollFeatureScope(isPermanent = true).apply { parentScope = replay }
            .provide(createKey<PollViewModel>() as Key<Any>, ParametersHolder()) as ViewModelProvider.Factory).create(PollViewModel::class.java)
        val shown = { Triple(chat.messages.value.map { it.text }, products.value, polls.uiState.value.prompt.takeIf { polls.uiState.value.isVisible }) }

        assertTrue(replay.get<LoadReplayCachesUseCase>()(0))
        until { shown() == Triple(emptyList<String>(), emptyList<String>(), null) }
        val reset = replay.get<ResetReplayEventsToPositionUseCase>()
        reset(6_000)
        until { shown() == Triple(listOf("First!"), emptyList<String>(), "Which colour?") }
        assertEquals(mapOf("Red" to 0, "Blue" to 0), polls.uiState.value.options.associate { it.text to it.tally })
        val proceed = replay.get<ProceedReplayEventsPositionUseCase>()
        proceed(16_000, isPlaying = false)
        until { shown() == Triple(listOf("First!", "Love these"), listOf("sku-1"), "Which colour?") && pinned.pinnedMessage.value == "Use code LIVE10" }
        // Proceeding never goes back; a seek back resets.
        proceed(3_000, isPlaying = false)
        host.settle(100)
        assertEquals(listOf("sku-1"), products.value)
        reset(26_000)
        until { products.value!!.isEmpty() }
        reset(14_000)
        until { shown() == Triple(listOf("First!"), emptyList<String>(), "Which colour?") && pinned.pinnedMessage.value == null }

        // While the replay plays, its events move on with it.
        val playing = collecting.launch { proceed(14_000, isPlaying = true) }
        until { products.value == listOf("sku-1") }
        playing.cancel()

        // A replay's poll is not voted again: the choice is kept on the device.
        polls.onOptionClicked(1)
        until { polls.uiState.value.options.map { it.isSelected } == listOf(false, true) }
        assertEquals(mapOf("Red" to 0, "Blue" to 0), live.tallies[poll])
        collecting.cancel()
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
        }.get<FeedRepository>()
        feed.getFeedElements()
        repeat(2) { if (feed.feedElements.value.none { it.id == id }) feed.getMoreFeedElements() }
        return feed.feedElements.value.first { it.id == id } as Livestream
    }

    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    private fun until(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached: " + Throwable().stackTrace.take(4).joinToString())
    }
}
