/*
 * Keeps the feed shown to the user in a LocalCache's StateFlows (items and current index), fills
 * it from a remote page source with ads mixed in, and keeps livestream elements in step with
 * websocket status updates. getFeedElements loads a first page together with an ads request, but
 * only while the cache is empty; getMoreFeedElements appends later pages after the cached items.
 * Each load first cancels running jobs and stores its own Deferred, and writes its result only if
 * that Deferred is still the stored one. Ads wait in a map keyed by feed position until a loaded
 * list reaches that position. localCache is cast to LocalCache everywhere, so any other
 * LocalFeedSource throws ClassCastException.
 */
package com.zendevia.feed.internal

import com.zendevia.ads.AdsRepository
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.local.LocalCache
import com.zendevia.feed.internal.local.LocalFeedSource
import com.zendevia.feed.internal.remote.EndOfFeedResult
import com.zendevia.feed.internal.remote.FeedNotFoundResult
import com.zendevia.feed.internal.remote.FeedPageSource
import com.zendevia.feed.internal.remote.FeedRequestKind
import com.zendevia.feed.internal.remote.FetchErrorResult
import com.zendevia.feed.internal.remote.FetchSuccessResult
import com.zendevia.feed.internal.remote.NoConnectionResult
import com.zendevia.feed.internal.remote.mapper.FeedElementMapper
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.logger.LogTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import java.util.Collections

internal class FeedRepositoryImpl(
    private val localCache: LocalFeedSource,
    private val feedResource: FeedResource,
    private val remoteService: FeedPageSource,
    private val webSocketService: FeedWebSocketService,
    private val logger: FeedLogger,
    private val adsRepository: AdsRepository,
    private val adOption: AdOption,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val nodeMapper: FeedElementMapper
) : FeedRepository {

    /**
     * Used as the page size for the feed fetch and as the count for the ads request.
     */
    private val pageSize = 20

    /**
     * The current page fetch; a load compares its own Deferred with this field before writing, so
     * a superseded or cancelled load leaves the cache alone.
     */
    private var initialLoadJob: Deferred<FeedRequestKind>? = null
    private var pendingJob: Job? = null
    /**
     * The ads request of the first load, compared the same way as initialLoadJob.
     */
    private var refreshJob: Deferred<Boolean>? = null

    /**
     * An element asked to become current before it was in the list;
     * getCurrentFeedElement(usePending = true) returns it until setCurrentFeedElementIndex finds
     * it loaded.
     */
    @Volatile
    private var pendingFeedElement: FeedElement? = null
    /**
     * Ads keyed by their target position in the whole feed. Null values are skipped, and an entry
     * stays until a loaded list is long enough to place it.
     */
    private val pendingAdsByIndex = mutableMapOf<Int, FeedElement?>()

    init {
        // No reference to this scope is kept, so clearData and cancelJobs do not stop this
        // collection.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            webSocketService.statusUpdates.collect { update ->
                updateStreamableStatus(update.streamableId, update.status, update.replay)
            }
        }
    }

    override val currentFeedElementIndex: StateFlow<Int>
        get() = (localCache as LocalCache).currentIndex

    override val feedElements: StateFlow<List<FeedElement>>
        get() = (localCache as LocalCache).items

    override fun currentFeedElementHasNext(): Boolean {
        val currentCache = (localCache as LocalCache)
        // An empty list with index -1 gives -1 != -1, so false; an index past the end still gives
        // true.
        return currentCache.items.value.size - 1 != currentCache.currentIndex.value
    }

    override fun currentFeedElementHasPrevious(): Boolean {
        val currentCache = (localCache as LocalCache)
        return currentCache.currentIndex.value > 0
    }

    override fun getCurrentFeedElement(usePending: Boolean): FeedElement? {
        if (usePending) pendingFeedElement?.let { return it }
        val feed = (localCache as LocalCache).items.value
        val currentIndex = (localCache as LocalCache).currentIndex.value

        // Index -1 follows clearData or a first load, and the list may have shrunk below the
        // stored index.
        if (currentIndex < 0 || feed.isEmpty() || feed.size <= currentIndex) return null
        return feed[currentIndex]
    }

    override fun getFeedElementAtIndex(index: Int): FeedElement? = (localCache as LocalCache).items.value.run {
        if (index in 0..lastIndex) get(index)
        else null
    }

    /**
     * Matches with equals, while setCurrentFeedElementIndex matches by id.
     */
    override fun getFeedElementIndex(feedElement: FeedElement): Int =
        feedElements.value.indexOf(feedElement)

    override fun setCurrentFeedElementIndex(feedElement: FeedElement) {
        val currentCache = (localCache as LocalCache)
        val items = currentCache.items.value
        // An id not yet loaded leaves the index unchanged and is remembered as pending; a later
        // call with a loaded id clears it.
        if (items.any { it.id == feedElement.id }) {
            pendingFeedElement = null
            val index = currentCache.items.value.indexOfFirst { it.id == feedElement.id }
            if (index in 0..currentCache.items.value.lastIndex) {
                currentCache.currentIndex.value = index
            } else {
                currentCache.logger.e("Index $index is out of feed elements bound!")
            }
        } else {
            pendingFeedElement = feedElement
        }
    }

    override fun updateStreamablePayload(
        streamableId: String,
        newPayload: MultihostLivestreamProviderPayload
    ) {
        val currentCache = (localCache as LocalCache)
        val streamableElement = currentCache.items.value
            .firstOrNull { it.id == streamableId } as? Streamable

        if (streamableElement == null) {
            logger.e("Cannot update null Streamable element payload - $streamableId", LogTarget.REMOTE)
            return
        }
        // Only these two types carry a provider payload to replace; any other Streamable is
        // written back unchanged.
        val updatedElement = when (streamableElement) {
            is Livestream -> {
                streamableElement.copy(providerInfo = streamableElement.providerInfo.copy(payload = newPayload))
            }
            is ShowroomLivestream -> {
                streamableElement.copy(providerInfo = streamableElement.providerInfo.copy(payload = newPayload))
            }
            else -> streamableElement
        }
        val elements = currentCache.items.value.toMutableList()
        // replaceAll matches with equals, so every entry equal to the found element is replaced,
        // not only the first with that id.
        Collections.replaceAll(elements, streamableElement, updatedElement)
        currentCache.items.value = elements.toList()
    }

    override fun updateStreamableStatus(
        streamableId: String,
        status: LivestreamStatus?,
        replay: LivestreamReplay?
    ) {
        val currentCache = (localCache as LocalCache)
        val streamableElement = currentCache.items.value
            .firstOrNull { it.id == streamableId } as? Streamable

        if (streamableElement == null) {
            logger.e("Cannot update null Streamable element status - $streamableId", LogTarget.REMOTE)
            return
        }
        // Example: status COMPLETED with no new replay, but the element already has a replayUrl,
        // gives REPLAY. A null status keeps the element's current status.
        val currentStatus = if (status == LivestreamStatus.COMPLETED && (streamableElement.replay?.replayUrl != null || replay != null)) {
            LivestreamStatus.REPLAY
        } else {
            status
        } ?: streamableElement.status

        // A when used as a value must be exhaustive, so without an else these two are the
        // Streamable subtypes. The old replay is kept when none arrives.
        val updatedElement = when (streamableElement) {
            is Livestream -> streamableElement.copy(status = currentStatus, replay = replay ?: streamableElement.replay)
            is ShowroomLivestream -> streamableElement.copy(status = currentStatus, replay = replay ?: streamableElement.replay)
        }
        // Same lock as the merges in the loads, so this copy-and-replace does not interleave with
        // a page being merged.
        synchronized(localCache) {
            val elements = currentCache.items.value.toMutableList()
            Collections.replaceAll(elements, streamableElement, updatedElement)
            currentCache.items.value = elements.toList()
        }
    }

    override suspend fun getFeedElements(): FeedResult = withContext(Dispatchers.IO) {
        loadFeedWithAds()
    }

    override suspend fun getMoreFeedElements(): FeedResult = withContext(Dispatchers.IO) {
        loadFeed()
    }

    /**
     * Index -1 makes getCurrentFeedElement return null. Pending ads and pendingFeedElement are
     * kept.
     */
    override fun clearData() {
        webSocketService.leaveAll()
        (localCache as LocalCache).items.value = listOf()
        (localCache as LocalCache).currentIndex.value = -1
        cancelJobs()
    }

    private suspend fun loadFeedWithAds(): FeedResult {
        // The first page is loaded once: while the cache holds items, the next pages follow them.
        if ((localCache as LocalCache).items.value.isNotEmpty()) return FeedResult.Success
        // Earlier loads are cancelled before this one stores its jobs.
        cancelJobs()
        // withContext returns only after its async child finishes, so the fetch is complete here
        // and the ads request starts after it.
        val feedJob = withContext(Dispatchers.IO) {
            async { remoteService.fetchFeed(feedResource, pageSize) }
        }
        initialLoadJob = feedJob
        val adsJob = withContext(Dispatchers.IO) {
            async {
                val ads = adsRepository.getAds(adOption, pageSize)
                // putAll overwrites an earlier pending ad at the same position.
                pendingAdsByIndex.putAll(ads)
                ads.isNotEmpty()
            }
        }
        refreshJob = adsJob
        // Only a cancel from another load can stop this fetch; the cache is then left untouched
        // and Success is reported.
        if (feedJob.isCancelled) return FeedResult.Success

        val (feedResult, adsLoaded) = feedJob.await() to adsJob.await()
        return when (feedResult) {
            is FetchErrorResult -> FeedResult.Error.GeneralError(feedResult.e)
            is EndOfFeedResult -> FeedResult.EndOfFeed
            is FeedNotFoundResult -> FeedResult.Error.GeneralError(IllegalStateException("Feed not found!"))
            is NoConnectionResult -> FeedResult.Error.NoInternetConnectionError
            is FetchSuccessResult -> {
                // Results of jobs that were replaced in the meantime are dropped
                if (feedJob == initialLoadJob && adsJob == refreshJob) {
                    // The cast throws for any other node type; nodes the mapper turns into null
                    // are dropped.
                    val mappedElements = feedResult.nodes.mapNotNull { node ->
                        nodeMapper.mapFeedElement(node as NodeRemoteModel, feedResult.feedResource, feedResult.variant)
                    }
                    val supportedElements = filterSupportedElements(mappedElements)
                    val elementsWithAds = mutableListOf<FeedElement?>()
                    elementsWithAds.addAll(supportedElements)
                    // The first page starts at feed position 0, so ad keys are list indexes.
                    // Example: 20 elements with ads at 3 and 30 puts the first ad at 3 (21 items),
                    // while 30 is out of range and stays pending.
                    insertPendingAds(elementsWithAds, adsLoaded)
                    val newElements = elementsWithAds.filterNotNull()

                    val currentCache = (localCache as LocalCache)
                    synchronized(localCache) {
                        // The list is emptied before the merge, so the merged list holds only the
                        // new elements. The index stays -1 until setCurrentFeedElementIndex sets
                        // it.
                        currentCache.items.value = emptyList()
                        currentCache.currentIndex.value = -1
                        // LinkedHashSet keeps the first of equal elements and the list order.
                        val merged = LinkedHashSet<FeedElement>()
                        merged.addAll(currentCache.items.value)
                        merged.addAll(newElements)
                        currentCache.items.value = merged.toList()
                    }

                    logger.v("FeedRepo -> Size of the new list: ${newElements.size}")
                    // Requests a websocket channel for each new streamable, so status updates
                    // arrive for the elements just stored.
                    joinStreamableChannels(newElements)
                }
                FeedResult.Success
            }
            // The page source returns no other kind.
            else -> FeedResult.Error.GeneralError(IllegalStateException("Unexpected fetch result $feedResult"))
        }
    }

    private suspend fun loadFeed(): FeedResult {
        cancelJobs()
        val feedJob = withContext(Dispatchers.IO) {
            async { remoteService.fetchFeed(feedResource, pageSize) }
        }
        initialLoadJob = feedJob
        if (feedJob.isCancelled) return FeedResult.Success

        val feedResult = feedJob.await()
        return when (feedResult) {
            is FetchErrorResult -> FeedResult.Error.GeneralError(feedResult.e)
            is EndOfFeedResult -> FeedResult.EndOfFeed
            is FeedNotFoundResult -> FeedResult.Error.GeneralError(IllegalStateException("Feed not found!"))
            // Matched by equality with the NoConnectionResult value instead of a type check.
            NoConnectionResult -> FeedResult.Error.NoInternetConnectionError
            is FetchSuccessResult -> {
                // Results of a job that was replaced in the meantime are dropped
                if (initialLoadJob == feedJob) {
                    val mappedElements = feedResult.nodes.mapNotNull { node ->
                        nodeMapper.mapFeedElement(node as NodeRemoteModel, feedResult.feedResource, feedResult.variant)
                    }
                    val currentCache = (localCache as LocalCache)
                    // Leading nulls stand for the cached items, so that pending ads land at their
                    // positions in the whole feed.
                    val elementsWithAds = MutableList<FeedElement?>(currentCache.items.value.size) { null }
                    elementsWithAds.addAll(filterSupportedElements(mappedElements))
                    // Passing true tries the waiting ads even though this load fetched none.
                    // Example: 20 cached items and a page of 20 make 40 slots; an ad at 25 goes
                    // between page items 5 and 6, which is position 25 in the merged feed. An ad
                    // keyed below 20 lands among the leading nulls and ends up at the start of the
                    // new page.
                    insertPendingAds(elementsWithAds, true)
                    val newElements = elementsWithAds.filterNotNull()

                    // The page follows the cached items, which keep their order and the current
                    // index; new items equal to cached ones are dropped.
                    synchronized(localCache) {
                        val merged = LinkedHashSet<FeedElement>()
                        merged.addAll(currentCache.items.value)
                        merged.addAll(newElements)
                        currentCache.items.value = merged.toList()
                    }

                    logger.v("FeedRepo -> Size of the new list: ${newElements.size}")
                    joinStreamableChannels(newElements)
                }
                FeedResult.Success
            }
            // The page source returns no other kind.
            else -> FeedResult.Error.GeneralError(IllegalStateException("Unexpected fetch result $feedResult"))
        }
    }

    /**
     * Cleared fields make any load still in flight fail its identity check and skip its write.
     */
    private fun cancelJobs() {
        initialLoadJob?.cancel()
        initialLoadJob = null
        pendingJob?.cancel()
        pendingJob = null
        refreshJob?.cancel()
        refreshJob = null
    }

    // Drops frameless elements, livestreams the player cannot play and showroom livestreams that are not watchable
    private fun filterSupportedElements(elements: List<FeedElement>): List<FeedElement> =
        elements
            .filter { !it.isFrameless }
            .filter { element ->
                element !is Streamable ||
                    element.status == LivestreamStatus.REPLAY ||
                    (element.providerInfo.name == LivestreamProvider.IVS && livestreamPlayerFactory.isSingleHostSupported()) ||
                    (element.providerInfo.name == LivestreamProvider.AGORA && livestreamPlayerFactory.isMultiHostSupported())
            }
            .filter { element ->
                if (element is ShowroomLivestream) {
                    // The when covers every status without an else. IDLE and COMPLETED showrooms
                    // are dropped even if a replay exists, and a REPLAY one is kept only when
                    // replayEnabled.
                    when (element.status) {
                        LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> true
                        LivestreamStatus.IDLE, LivestreamStatus.COMPLETED -> false
                        LivestreamStatus.REPLAY -> element.replayEnabled
                    }
                } else {
                    true
                }
            }

    // Inserts the pending ads at their positions and forgets the ones that were placed
    private fun insertPendingAds(elements: MutableList<FeedElement?>, adsLoaded: Boolean) {
        // With no ads loaded nothing is inserted and every pending ad is kept for later.
        if (!adsLoaded) return
        // Iterating a copy lets placed entries be removed from pendingAdsByIndex without a
        // ConcurrentModificationException. Insertion follows the map's order, and each insert
        // shifts later elements by one.
        val snapshot = LinkedHashMap<Int, FeedElement?>()
        snapshot.putAll(pendingAdsByIndex)
        for ((index, ad) in snapshot) {
            // An index equal to the size is skipped, so an ad cannot be appended at the very end
            // of the list.
            if (ad == null || index < 0 || index >= elements.size) continue
            elements.add(index, ad)
            pendingAdsByIndex.remove(index)
        }
    }

    /**
     * Only elements passed in are handled; ids already requested by earlier loads are requested
     * again if they appear.
     */
    private fun joinStreamableChannels(elements: List<FeedElement>) {
        elements.filterIsInstance<Streamable>().forEach { streamable ->
            webSocketService.channel(streamable.id)
        }
    }

}
