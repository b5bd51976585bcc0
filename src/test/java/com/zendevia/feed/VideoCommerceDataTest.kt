/*
 * Drives the SDK end to end under Robolectric: each test calls the React Native module's init
 * through JsHost, then builds dependency scopes the way a feed view would and checks what reaches
 * the local VideoCommerceServer. scope() assembles one DiScope per feed from the ads, tracking and
 * feed modules plus the test's own bindings, and feed(), playable() and the typed get() read from
 * it. The server records requests, pixels and posted events, which pixels(), feedQueries() and
 * events() read under its lock. Asynchronous outcomes are awaited with until(), which polls while
 * the host settles. Tests call init() before building any scope, and down() closes the server and
 * restores the tracking level after each test.
 */
package com.zendevia.feed

import android.content.Context
import android.net.ConnectivityManager
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.AdsRepository
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.TrackingEvent.PlaybackEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.Playable
import com.zendevia.player.player.layout.VideoPlayerLayoutState
import com.zendevia.sdk.TorbeDex
import com.zendevia.storage.KeyValueStorage
import com.zendevia.tracking.TrackingLevel
import com.zendevia.viewoptions.LogoConfig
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
import org.robolectric.Shadows.shadowOf

/** The SDK's data from its init: feeds, ads, event and purchase tracking, traffic sources. */
@RunWith(RobolectricTestRunner::class)
class VideoCommerceDataTest {
    /**
     * A new local backend per test, since JUnit makes a new instance for each test method; down()
     * closes it.
     */
    private val server = VideoCommerceServer()
    /**
     * Runs module calls and settles pending work; its results list gathers each promise outcome as
     * a label and value pair.
     */
    private val host = JsHost()

    @After
    fun down() {
        server.close()
        // Restored because one test switches tracking to NONE, and this setting is shared beyond
        // the test instance.
        TorbeDex.trackingLevel = TrackingLevel.ALL
    }

    @Test
    fun eachKindOfFeedPagesToItsEndAndReportsNotFoundAndNoConnection() = runBlocking {
        init()
        // Twenty-five video ids, v01 to v25; with the first page holding 20 items, every feed
        // below needs exactly two pages.
        val shoes = (1..25).map { "v%02d".format(it) }
        // The active livestreams stay: the app adds both livestream players (single-host l1, multi-host l3).
        val feeds = listOf(
            FeedResource.Discovery to shoes + listOf("v26", "l1", "l2", "l3"),
            FeedResource.Channel("c1") to shoes + "l1" + "l2",
            FeedResource.Playlist("c1", "p1") to shoes,
            FeedResource.DynamicContent("c1", mapOf("category" to listOf("shoes"))) to shoes + "l1" + "l2",
            FeedResource.ChannelHashtag("c1", "sale and shoes or new") to shoes,
            FeedResource.Sku("c1", listOf("sku-1")) to shoes + "l1" + "l2",
            FeedResource.ShareUrl("https://share.example/v03") to listOf("v03") + (shoes - "v03") + "l1" + "l2",
        )
        // For each feed the first page gives the first 20 ids, the second the full list, and a
        // third call reports EndOfFeed without changing it; for Discovery that is 20, then all 29.
        for ((resource, items) in feeds) {
            val feed = feed(resource)
            assertEquals(FeedResult.Success, feed.getFeedElements())
            assertEquals(resource.toString(), items.take(20), feed.itemIds())
            assertEquals(FeedResult.Success, feed.getMoreFeedElements())
            assertEquals(resource.toString(), items, feed.itemIds())
            assertEquals(FeedResult.EndOfFeed, feed.getMoreFeedElements())
            assertEquals(items, feed.itemIds())
        }
        val single = feed(FeedResource.SingleContent("l2"))
        assertEquals(FeedResult.Success, single.getFeedElements())
        // The single content of a finished livestream arrives as a Livestream in REPLAY, with its
        // replay URL and one product with one unit.
        val replay = single.feedElements.value.single() as Livestream
        assertEquals(LivestreamStatus.REPLAY, replay.status)
        assertEquals(server.url + "media/l2-replay.mp4", replay.replay?.replayUrl)
        assertEquals("Runner", replay.products.single().name)
        assertEquals(89.5, replay.products.single().productUnits.single().price.amount, 0.0)
        // One item is the whole feed: the next page is its end, not asked of the backend.
        val asked = feedQueries()
        assertEquals(FeedResult.EndOfFeed, single.getMoreFeedElements())
        // Equal counts of POST /fireworql requests show that the end-of-feed call sent no query.
        assertEquals(asked, feedQueries())

        // Not found: an unknown channel, playlist, link or content; a feed that created nothing.
        for (resource in listOf(
            FeedResource.Channel("c9"), FeedResource.Playlist("c1", "p9"), FeedResource.DynamicContent("c9", emptyMap()),
            FeedResource.ChannelHashtag("c1", "winter"), FeedResource.Sku("c1", listOf("sku-9")),
            FeedResource.ShareUrl("https://share.example/v99"), FeedResource.SingleContent("v99"),
        )) {
            // Each unknown resource yields a GeneralError rather than a Success or EndOfFeed.
            val result = feed(resource).getFeedElements()
            assertTrue("$resource: $result", result is FeedResult.Error.GeneralError)
        }
        // feed() gives a new repository each call, so this checks the message on a separate load
        // of c9.
        assertEquals("Feed not found!", (feed(FeedResource.Channel("c9")).getFeedElements() as FeedResult.Error.GeneralError).e?.message)

        val connectivity = host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric's shadow now reports no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val queries = feedQueries()
        // Even resources that loaded earlier fail, since each feed() call starts a new repository
        // with nothing loaded.
        for (resource in feeds.map { it.first } + FeedResource.SingleContent("v01")) {
            assertEquals(FeedResult.Error.NoInternetConnectionError, feed(resource).getFeedElements())
        }
        // The unchanged query count shows the offline check happens before any request is sent.
        assertEquals(queries, feedQueries())
    }

    @Test
    fun adSettingsAreReadAndTheirTagFollowedToAdsPlacedBetweenFeedItems() = runBlocking {
        init()
        val feed = feed(FeedResource.Discovery)
        feed.getFeedElements()
        val elements = feed.feedElements.value
        // Ads sit after every second video: indices 2 and 5 hold ad-1 and ad-2.
        assertEquals(listOf("v01", "v02", "ad-1", "v03", "v04", "ad-2", "v05"), elements.take(7).map { it.id })
        // 22 elements are the first page's 20 videos plus the 2 ads placed among them.
        assertEquals(22, elements.size)
        val ad = elements[2] as BetweenVideoAd
        assertEquals("Summer sale", ad.caption)
        assertEquals(15_000L, ad.durationInMillis)
        assertEquals(10_500L, (elements[5] as BetweenVideoAd).durationInMillis)
        assertEquals(server.url + "media/ad-1.mp4", ad.fileUrl)
        // vastTag keeps the settings' tag as configured, without the app attribute that the actual
        // request carries.
        assertEquals(server.url + "vast/wrapper?slot=infeed", ad.vastTag)
        // The settings' tag, with the app's VAST attributes, redirected to the tag that has the ads.
        assertEquals(listOf("GET /vast/wrapper?slot=infeed&app=alleren", "GET /vast/inline?slot=redirected"),
            synchronized(server) { server.requests.map { it.first }.filter { it.startsWith("GET /vast/") } })

        // A channel's own settings come before the app's; a tag that redirects without end gives no ad.
        val channel = scope(FeedResource.Channel("c2"), channelId = "c2")
        // channelId binds CHANNEL_ID_QUALIFIER in the scope, which is what lets c2's own settings
        // be found.
        val settings = channel.get<AdSettingsRepository>().getEffectiveAdSettings()!!
        assertEquals(server.url + "vast/bags?slot=infeed", settings.inFeedAdSettings?.adTagUrl)
        assertEquals(listOf(1), settings.inFeedAdSettings?.positions?.map { it.toInt() })
        // The map's values are nullable ads, compared by id; c2's single position 1 gets ad-3.
        assertEquals(mapOf(1 to "ad-3"), channel.get<AdsRepository>().createRmnBetweenAdVideosFrom().mapValues { it.value?.id })
        assertNull(channel.get<AdsRepository>().createBetweenVideoAdFrom(server.url + "vast/loop?again=1"))
        // Six GETs to the looping tag: the redirect chain is followed a bounded number of times,
        // then given up, which is why the call above returned null.
        assertEquals(6, synchronized(server) { server.requests.count { it.first.startsWith("GET /vast/loop") } })
    }

    @Test
    fun eventsAreFilteredEnrichedAndSentAsPixelsAndPostsAndEndingsAreCountedPerSession() = runBlocking {
        init()
        val scope = scope(FeedResource.Channel("c1"))
        // The c1 feed with embed-1 supplies the tracker and the elements used in the rest of this
        // test.
        val feed = scope.get<FeedRepository>()
        feed.getFeedElements()
        val tracker = scope.get<EventTracker>()
        // Each feed's tracker sends the session's start with its own context, however many start at once.
        (2..9).map { scope(FeedResource.Discovery, embedInstanceId = "embed-$it") }.forEach { it.get<EventTracker>() }
        // Nine session starts: one for c1's embed-1 and one for each extra scope.
        until { pixels("trk/session_start").size >= 9 }
        // Extra settling lets any duplicate session start arrive before the ids are compared.
        host.settle(200)
        // Both lists are sorted because the starts may arrive in any order.
        assertEquals((1..9).map { "embed-$it" }.sorted(),
            pixels("trk/session_start").map { JSONObject(it.getValue("event_properties")).getString("embed_instance_id") }.sorted())
        val v01 = playable(feed, "v01")
        tracker.track(PlaybackEvent.OnPlaybackProgress(v01))
        // One progress event yields both a tracking pixel and the video's own VAST progress pixel.
        until { pixels("trk/video_progress").size == 1 && pixels("vast/v01/progress").size == 1 }
        // A second progress within a second is dropped.
        tracker.track(PlaybackEvent.OnPlaybackProgress(v01))
        // The wait gives a second pixel time to appear, so the count of 1 shows it was dropped.
        host.settle(300)
        assertEquals(1, pixels("trk/video_progress").size)
        val progress = pixels("trk/video_progress").single()
        assertEquals("c1", JSONObject(progress.getValue("event_properties")).getString("_channel_id"))
        assertEquals("storyblock", JSONObject(progress.getValue("event_properties")).getString("presentation"))
        assertEquals("v01", JSONObject(progress.getValue("event_properties")).getString("_video_id"))
        // In these pixels the visitor id equals the user id.
        assertEquals(progress["_user_id"], progress["_visitor_id"])
        assertTrue(progress.getValue("_user_id").startsWith("user-"))
        assertEquals("embed-1", pixels("vast/v01/progress").single()["embed_instance_id"])

        // Each ending is posted; the tenth video ended in the session is counted once; the pixel
        // configuration of a video is fetched once.
        for (id in listOf("v01", "v01") + (2..10).map { "v%02d".format(it) }) {
            val before = events().size
            tracker.track(PlaybackEvent.PlaybackEnded(playable(feed, id)))
            // Waiting for each post before the next ending keeps the endings in order at the
            // server.
            until { events().size == before + 1 }
        }
        until { pixels("trk/watched_videos_count").size == 1 }
        // Only one count pixel arrives over the eleven endings, and it carries 10.
        assertEquals(10, JSONObject(pixels("trk/watched_videos_count").single().getValue("event_properties")).getInt("count"))
        val watched = events().last()
        assertEquals("video_watched", watched.first)
        assertEquals("v10", JSONObject(pixels("trk/video_complete").last().getValue("event_properties")).getString("_video_id"))
        assertEquals("fullscreen", watched.second.getString("player_layout"))
        assertEquals("embed-1", watched.second.getString("embed_instance_id"))
        // v01 had progress and two endings, yet its pixel configuration was requested once.
        assertEquals(1, synchronized(server) { server.requests.count { it.first.startsWith("GET /api/videos/v01/pixels?") } })

        // With tracking off, pixels are dropped, the functional posts still go.
        TorbeDex.trackingLevel = TrackingLevel.NONE
        // v11 is a new id, so any pixel sent for it can be told apart by that id.
        tracker.track(PlaybackEvent.PlaybackEnded(playable(feed, "v11")))
        // Twelve posts: the eleven endings above plus this one, so the post still went out with
        // tracking NONE.
        until { events().size == 12 }
        host.settle(200)
        // Matching v11 anywhere in a pixel's text catches it in either the path or the query.
        assertEquals(emptyList<String>(), synchronized(server) { server.pixels.filter { it.toString().contains("v11") }.map { it.first } })
    }

    @Test
    fun aPurchaseIsTrackedWithTheLastEngagementAndTheTrafficSources() = runBlocking {
        // Before JS's init the purchase can't be sent: its promise is rejected.
        host.call(MODULE, "trackPurchase", JSONArray().put(JSONObject().put("orderId", "order-0").put("value", 10)))
        until { host.results.any { it.first == "$MODULE.trackPurchase rejected" } }
        init()
        // The value "abc" is not a number, so this purchase is rejected even after init, giving a
        // second rejection.
        host.call(MODULE, "trackPurchase", JSONArray().put(JSONObject().put("orderId", "order-0").put("value", "abc")))
        until { host.results.count { it.first == "$MODULE.trackPurchase rejected" } == 2 }
        // The viewer came by a shared link: the feed it opens keeps the link's tracked parameters.
        val shared = feed(FeedResource.ShareUrl("https://share.example/v03?utm_source=newsletter&utm_campaign=spring&ref=x"))
        assertEquals(FeedResult.Success, shared.getFeedElements())
        val scope = scope(FeedResource.Channel("c1"))
        val feed = scope.get<FeedRepository>()
        feed.getFeedElements()
        // Progress on v03 in the c1 feed makes it the last engagement the purchase will carry.
        scope.get<EventTracker>().track(PlaybackEvent.OnPlaybackProgress(playable(feed, "v03")))
        // getLastVideoId is suspending, so each poll runs it in its own runBlocking.
        until { runBlocking { GlobalDiScope.get<LastEngagementEventRepository>().getLastVideoId() } == "v03" }

        // orderId and value become product_name and product_price, the codes are renamed to
        // currency and country_code, and additionalInfo's keys are spread into the properties, as
        // the checks below show.
        host.call(MODULE, "trackPurchase", JSONArray().put(JSONObject().put("orderId", "order-1").put("value", 89.5)
            .put("currencyCode", "USD").put("countryCode", "US").put("additionalInfo", JSONObject().put("coupon", "SPRING"))))
        until { pixels("trk/purchase").isNotEmpty() }
        val purchase = pixels("trk/purchase").single()
        val properties = JSONObject(purchase.getValue("event_properties"))
        assertEquals("order-1", properties.getString("product_name"))
        assertEquals(89.5, properties.getDouble("product_price"), 0.0)
        assertEquals("USD", properties.getString("currency"))
        assertEquals("US", properties.getString("country_code"))
        assertEquals("SPRING", properties.getString("coupon"))
        // The last engagement gives v03 and c1, while utm_source and utm_campaign come from the
        // share link opened earlier.
        assertEquals("v03", properties.getString("_last_video_id"))
        assertEquals("c1", properties.getString("_last_channel_id"))
        assertTrue(properties.getString("last_engaged_timestamp").isNotEmpty())
        assertEquals("newsletter", properties.getString("utm_source"))
        assertEquals("spring", properties.getString("utm_campaign"))
        assertFalse(properties.has("ref"))
        // oauth_app_uid is the app id read from the app's string resources.
        assertEquals(host.application.getString(com.alleren.R.string.video_commerce_app_id), purchase["oauth_app_uid"])
        // last() is the newest outcome recorded, so this waits until the purchase promise
        // resolves.
        until { host.results.last().first == "$MODULE.trackPurchase resolved" }
    }

    @Test
    fun trafficSourcesAreSavedFromALinkAndReadBackUntilTheyExpire() = runBlocking {
        init()
        val sources = GlobalDiScope.get<TrafficSourceRepository>()
        // Only the utm parameter is saved; the link's ref is dropped, leaving a single source.
        sources.saveTrafficSources("https://shop.example/?utm_source=newsletter&ref=x")
        val saved = sources.getTrafficSources().single()
        assertEquals("utm_source" to "newsletter", saved.key to saved.value)
        // The environment settings keep traffic sources 72 hours.
        val hours = (saved.expirationTimestamp - System.currentTimeMillis()) / 3_600_000.0
        assertEquals(72.0, hours, 0.01)

        // Once expired, a source is no longer read, and the next save keeps only the others.
        val storage = GlobalDiScope.get<KeyValueStorage>()
        // Replacing the stored expiry with 1, an epoch millisecond long past, expires the source
        // without waiting.
        storage.setValue("traffic_sources", storage.getString("traffic_sources").replace(saved.expirationTimestamp.toString(), "1"))
        sources.saveTrafficSources("https://shop.example/?utm_campaign=summer")
        assertEquals(listOf("utm_campaign" to "summer"), sources.getTrafficSources().map { it.key to it.value })
        assertFalse(storage.getString("traffic_sources").contains("newsletter"))
    }

    @Test
    fun theLiveStatusOfAFeedsLivestreamsFollowsTheirChannels() = runBlocking {
        init()
        // The app's single-host player keeps the active livestream l1 in the feed.
        val feed = scope(FeedResource.Sku("c1", listOf("sku-1"))).get<FeedRepository>()
        assertEquals(FeedResult.Success, feed.getFeedElements())
        assertEquals(FeedResult.Success, feed.getMoreFeedElements())
        // The server-side channel of l1, through which the test changes its status and sees
        // connected viewers.
        val live = server.channels.livestream("l1")
        fun l1() = feed.feedElements.value.first { it.id == "l1" } as Livestream
        // One viewer on each of l1 and l2 shows that the feed has joined both livestreams'
        // channels.
        until { live.viewers.size == 1 && server.channels.livestream("l2").viewers.size == 1 }
        // l1() rereads the feed on each call, so every check below sees the element as it stands
        // after the latest change.
        assertEquals(LivestreamStatus.ACTIVE, l1().status)

        live.changeStatus("paused")
        until { l1().status == LivestreamStatus.PAUSED }
        live.changeStatus("active")
        until { l1().status == LivestreamStatus.ACTIVE }
        live.changeStatus("completed", server.url + "media/l1.m3u8", 12)
        until { l1().status == LivestreamStatus.REPLAY }
        // A completion with a URL and 12 yields a LivestreamReplay with that same URL and 12.
        assertEquals(LivestreamReplay(server.url + "media/l1.m3u8", 12), l1().replay)
        // One that ends without a replay is completed.
        val single = feed(FeedResource.SingleContent("l3"))
        assertEquals(FeedResult.Success, single.getFeedElements())
        fun l3() = single.feedElements.value.single() as Livestream
        // l3 must have its viewer before the status change, so that the change reaches this feed.
        until { server.channels.livestream("l3").viewers.size == 1 }
        server.channels.livestream("l3").changeStatus("completed")
        // Waits for any move away from ACTIVE, so the next line can check which status it became.
        until { l3().status != LivestreamStatus.ACTIVE }
        assertEquals(LivestreamStatus.COMPLETED to null, l3().status to l3().replay)

        feed.clearData()
        // Clearing the feed drops its viewer from l1's channel.
        until { live.viewers.isEmpty() }
    }

    /**
     * Calls the module's init with an empty options object and waits for one more host result;
     * that result's value is the map the init promise resolved with.
     */
    private fun init(): ReadableMap {
        val before = host.results.size
        host.call(MODULE, "init", JSONArray().put(JSONObject()))
        until { host.results.size > before }
        return host.results.last().second as ReadableMap
    }

    /** The scope a feed view builds: its resource and options, with the ads, tracking and feed modules. */
    private fun scope(resource: FeedResource, channelId: String? = null, embedInstanceId: String = "embed-1") = DiScope().apply {
        module {
            singleProvide(FeedResource::class.java, "") { resource }
            // The app=alleren attribute is what the ads test finds appended to the VAST tag
            // request.
            singleProvide(AdOption::class.java, "") { AdOption.Builder().vastAttributes(mapOf("app" to "alleren")).build() }
            // Share links in these tests are resolved against this base.
            singleProvide(String::class.java, "SHARE_BASE_URL_QUALIFIER") { "https://share.example/" }
            singleProvide(LogoConfig::class.java, "") { LogoConfig.NoLogo }
            singleProvide(String::class.java, "embedInstanceId") { embedInstanceId }
            singleProvide(Presentation::class.java, "") { Presentation.STORYBLOCK }
            // Bound only when a channel id is given, as for c2's ad settings.
            channelId?.let { id -> singleProvide(String::class.java, "CHANNEL_ID_QUALIFIER") { id } }
        }
        // The ads, tracking and feed modules together provide the feed repository, event tracker
        // and ad repositories in one scope, so they all share the bindings above.
        module(adsServiceScopedModule)
        module(dataTrackingServiceScopedModule)
        module(feedServiceScopedModule)
    }

    /**
     * Each call builds a new scope, so repositories never share loaded pages across calls.
     */
    private fun feed(resource: FeedResource) = scope(resource).get<FeedRepository>()

    /**
     * Drops ads so feed tests compare only content ids.
     */
    private fun FeedRepository.itemIds() = feedElements.value.filterNot { it is BetweenVideoAd }.map { it.id }

    /**
     * first throws NoSuchElementException if that id isn't loaded yet.
     */
    private fun playable(feed: FeedRepository, id: String) = feed.feedElements.value.first { it.id == id }.let {
        // The two layout providers give the DEFAULT and FULL_SCREEN states.
        Playable(it.id, it.caption.orEmpty(), it, "default", true, 15_000, PlayTriggerType.AUTO_PLAY, { VideoPlayerLayoutState.DEFAULT }, { VideoPlayerLayoutState.FULL_SCREEN })
    }

    /**
     * provide returns a nullable value; !! fails with a NullPointerException when nothing is bound
     * for T.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    /** The query of each pixel received at the path. */
    private fun pixels(path: String) = synchronized(server) { server.pixels.filter { it.first == path }.map { it.second } }

    /**
     * Counts POST /fireworql requests, showing whether a call reached the backend or skipped it.
     */
    private fun feedQueries() = synchronized(server) { server.requests.count { it.first == "POST /fireworql" } }

    /**
     * toList copies the events, so the caller's list doesn't change while the server records more.
     */
    private fun events() = synchronized(server) { server.events.toList() }

    /**
     * Polls up to 250 times, settling the host by 20 between tries, and returns at the first true;
     * otherwise the failure lists every request the server saw, showing where the flow stopped.
     */
    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + synchronized(server) { server.requests.joinToString("\n") { it.first } })
    }

    private companion object {
        /**
         * The module name through which host.call reaches the SDK.
         */
        const val MODULE = "FWReactNativeSDKModule"
    }
}
