package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The player screen's pages: the feed's items, opened at the current one. The page shown becomes the feed's current
 * item, the next page of the feed loads near its end, and an item whose video ended goes on to the next (when the
 * options don't say to loop it). Its sound button mutes or unmutes every player.
 */
class PlayerPagerViewModel(
    private val repository: PlayerFeedElementRepository,
    private val autoPlayOnComplete: Boolean,
    private val storyBlockObservable: StoryBlockObservable,
    private val audioStateObservable: AudioStateObservable,
    val playerSharedViewModel: PlayerSharedViewModel,
    val isMuteButtonVisible: Boolean,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val logger: PlayerPagerLogger,
) : ViewModel() {
    private var loadingMore = false

    val feedElements: StateFlow<List<FeedElement>> get() = repository.feedElements

    /** The page to show now. */
    val pageEvents = SingleEventFlow<Int>()

    val isMuted: Flow<Boolean> get() = audioStateObservable.isMutedFlow

    /** Whether a video plays again from its start at its end, rather than the next item. */
    val isLooping get() = !autoPlayOnComplete

    val initialPage get() = repository.currentIndex.value

    init {
        viewModelScope.launch {
            repository.finishedElements.collect { element ->
                val index = feedElements.value.indexOfFirst { it.id == element.id }
                if (index in 0 until feedElements.value.lastIndex) pageEvents.tryEmit(index + 1)
            }
        }
    }

    fun onPageSelected(position: Int) {
        val elements = feedElements.value
        val element = elements.getOrNull(position) ?: return
        logger.d("Page $position: ${element.id}")
        repository.setCurrent(element)
        if (position >= elements.size - NEXT_PAGE_THRESHOLD && !loadingMore) {
            loadingMore = true
            viewModelScope.launch {
                repository.loadMore()
                loadingMore = false
            }
        }
    }

    /** Shows the page before or after the item's. */
    fun onNavigate(feedElement: FeedElement, forward: Boolean) {
        val index = feedElements.value.indexOfFirst { it.id == feedElement.id }
        val target = if (forward) index + 1 else index - 1
        if (index >= 0 && target in feedElements.value.indices) pageEvents.tryEmit(target)
    }

    fun toggleMute() = audioStateObservable.setMuted(!audioStateObservable.isMuted)

    private companion object {
        const val NEXT_PAGE_THRESHOLD = 3
    }
}
