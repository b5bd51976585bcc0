package com.zendevia.player

import android.view.ViewGroup
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoEvent
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.channelconn.channelConnectorScopedModule
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Streamable
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTrackerImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiState
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.streamerFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.trailer.TrailerViewModel
import com.zendevia.player.pager.livestreamplayer.internal.trailer.TrailerViewModelFactory
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownUiState
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownViewModel
import com.zendevia.videofeed.internal.di.VideoFeedScope
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Locale
import io.agora.rtc2.RtcEngine
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A livestream while it is live, on the live screen's view model over its engine and channel. */
@RunWith(RobolectricTestRunner::class)
class LivestreamLiveTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @After
    fun down() {
        RtcEngine.destroy()
        server.close()
    }

    @Test
    fun aMultiHostLivestreamShowsItsHostsCaptionsProductsAndStatus() = runBlocking {
        val channel = server.channels.livestream("l3")
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        val events = mutableListOf<VideoEvent>()
        GlobalDiScope.provide(createKey<HostAppAnalyticsReporter>(), ParametersHolder())!!.addVideoEventListener { event, info -> if (info.id == "l3") events += event }
        val feed = feedScope()
        val stream = livestream(feed, "l3")
        // The live scope, as livestreamLiveScope binds it, under the feed's scope.
        val live = DiScope().apply {
            parentScope = feed
            module {
                singleProvide(String::class.java, "feedElementId") { "l3" }
                singleProvide(String::class.java, "playId") { "play-1" }
                singleProvide<Streamable> { stream }
                singleProvide<VideoInfo> { stream.toVideoInfo("embed-1", "discovery", null, null) }
                singleProvide { LivestreamLogger() }
                factoryProvide { TimeHelper() }
                single<UsernameRepository> { UsernameRepository(get()) }
                single<HighlightProductEventsRepository> { HighlightProductEventsRepository(get()) }
                single { SoldOutProductEventsRepository(get()) }
                single { UpdateProductEventsRepository(get()) }
                single { ObservePollUseCase(get()) }
                single { PollEventsRepository(get()) }
                single { ObserveQuestionUseCase(get<QuestionEventsRepository>()) }
                single { QuestionEventsRepository(get()) }
                single<LivestreamProgressTracker> { LivestreamProgressTrackerImpl(get(), get(), get()) }
                single { SubtitleHelper() }
                single {
                    PlayerSharedViewModel(
                        FeedResource.Discovery, FwErrorReporter(), get(), get(), stream, false, get(), get(), get(), "embed-1", get(),
                        PlayerFeedElementRepository(get()),
                    )
                }
            }
            module(streamerFeatureScopedModule)
            module(channelConnectorScopedModule)
        }
        val viewModel = with(live) {
            LiveViewModel(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), LivestreamEventPayloadBuilder, get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get("embedInstanceId"), get("playId"), get(), get(), get(), get(), get(),
            )
        }
        until { viewModel.uiState.value == LiveUiState.Live }

        // The engine, as the screen initialises it: the hosts' tiles follow the channel's streamers.
        val player = GlobalDiScope.provide(createKey<LivestreamPlayerFactory>(), ParametersHolder())!!.createPlayer(stream)!!
        val container = (player.initialize(PlayerMode.FULL_BLEED_MODE) as LivestreamInitializationResult.Success).view as ViewGroup
        host.activity.findViewById<ViewGroup>(android.R.id.content).addView(container, ViewGroup.LayoutParams(1080, 1920))
        viewModel.onPlayerReady(player)
        assertEquals(LivestreamJoinChannelResult.Success, player.joinChannel())
        channel.streamerJoins(7, "Ada")
        until { container.childCount == 1 && container.getChildAt(0).layoutParams.height == 1920 }
        channel.streamerJoins(8, "Bo")
        until { container.childCount == 2 && (0..1).all { container.getChildAt(it).layoutParams.height == 960 } }
        until { events.firstOrNull() == VideoEvent.Start }

        // Captions show once the viewer turns them on.
        channel.streamerSays(8, "Welcome everyone")
        host.settle(200)
        assertNull(viewModel.captionText.value)
        live.get<SubtitleHelper>().toggle()
        until { viewModel.captionText.value == "Welcome everyone" }

        // The viewer's sound, the host's products, the progress tracked while it streams.
        val muted = player.isMuted
        viewModel.onMuteClicked()
        until { player.isMuted == !muted }
        viewModel.onMuteClicked()
        channel.highlight("product", "sku-1")
        until { viewModel.products.value.highlightedProductIds == listOf("sku-1") }
        until { synchronized(server) { server.pixels.any { (path, query) -> path == "trk/video_progress" && JSONObject(query.getValue("event_properties")).getString("_video_id") == "l3" } } }

        // The host pauses, resumes and ends the livestream, which becomes its replay.
        channel.changeStatus("paused")
        until { viewModel.uiState.value == LiveUiState.Paused }
        channel.changeStatus("active")
        until { viewModel.uiState.value == LiveUiState.Live }
        channel.changeStatus("completed", server.url + "media/l3.m3u8")
        until { viewModel.uiState.value == LiveUiState.Ended(server.url + "media/l3.m3u8") }
        channel.streamerLeaves(7)
        until { container.childCount == 1 }
        assertTrue(viewModel.areWidgetsVisible.value)
        player.leaveChannel()
        player.destroy()
    }

    @Test
    fun aTrailerCountsDownToTheScheduledStartThenGoesLive() = runBlocking {
        // A livestream scheduled in two hours, not started.
        val start = Instant.now().plusSeconds(7_200).truncatedTo(ChronoUnit.SECONDS)
        val items = server.catalogue.getJSONArray("items")
        items.put(JSONObject(items.getJSONObject((0 until items.length()).first { items.getJSONObject(it).getString("id") == "l1" }).toString())
            .put("id", "l4").put("status", "IDLE").put("scheduledAt", start.toString()))
        val channel = server.channels.livestream("l4").apply { status = "idle" }
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        until { host.results.isNotEmpty() }
        val feed = feedScope()
        livestream(feed, "l4")
        // The trailer's scope, as the trailer screen's factory reads it, under the feed's scope.
        val trailer = DiScope().apply { parentScope = feed }
        val module = DiModule().apply {
            diScope = trailer
            singleProvide(String::class.java, "feedElementId") { "l4" }
            singleProvide(String::class.java, "playId") { "play-1" }
            singleProvide { LivestreamCountDownOption.Builder().build() }
            factoryProvide { TimeHelper() }
            singleProvide { PlayerFeedElementRepository(get()) }
        }
        trailer.module(module)
        val viewModel = TrailerViewModelFactory(ParametersHolder(), module).create(TrailerViewModel::class.java)
        val shown = viewModel.uiState.value!!
        assertEquals(listOf("l4-trailer", start.toEpochMilli(), false), listOf(shown.trailer!!.id, shown.countDownMillis, shown.isLive))
        val countDown = CountDownViewModel(TimeHelper(), shown.countDownMillis!!, LocaleProvider { Locale.US }).uiState
        until { countDown.value is CountDownUiState.Running }
        assertTrue(countDown.value is CountDownUiState.Running.LessThan24Hours || countDown.value is CountDownUiState.Running.LessThan48Hours)
        assertFalse(viewModel.isCompact.value)

        // The host starts it: the screen goes to the live player.
        channel.changeStatus("active")
        until { viewModel.uiState.value!!.isLive }
    }

    /** The scope of the feed that discovers everything, as the feed view builds it. */
    private fun feedScope() = DiScope().apply {
        VideoFeedScope("embed-1", ViewOptions.Builder().baseOption(BaseOption.Builder().feedResource(FeedResource.Discovery).build()).build())(this)
    }

    private fun livestream(feed: DiScope, id: String): Livestream = runBlocking {
        val repository = feed.get<FeedRepository>()
        repository.getFeedElements()
        repeat(2) { if (repository.feedElements.value.none { it.id == id }) repository.getMoreFeedElements() }
        repository.feedElements.value.first { it.id == id } as Livestream
    }

    private inline fun <reified T> DiScope.get(qualifier: String = ""): T = provide(createKey<T>(qualifier), ParametersHolder())!!

    private fun until(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached: " + Throwable().stackTrace.take(4).joinToString())
    }
}
