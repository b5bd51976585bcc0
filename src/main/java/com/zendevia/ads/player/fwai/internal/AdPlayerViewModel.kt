/*
 * Holds the ad video and player helpers for one play, and relays player events to observers
 * through a shared flow. Callers push each event with sendEvent, and observers collect it from
 * events.
 */
package com.zendevia.ads.player.fwai.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.datatracking.EventTracker
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AdPlayerViewModel(
  val playId: String,
  val video: BetweenVideoAd,
  val moreOptionsViewHelper: MoreOptionsViewHelper,
  val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
  val storyBlockObservable: StoryBlockObservable,
  val eventTracker: EventTracker,
) : ViewModel() {

  /**
   * With no replay and no buffer, each emit waits until every current collector takes the event,
   * and an event sent while nothing collects is lost.
   */
  private val _events = MutableSharedFlow<AdPlayerEvent>()
  val events = _events

  val preparing = AtomicBoolean(false)

  internal fun sendEvent(event: AdPlayerEvent) {
    // Launching in viewModelScope lets callers send without suspending, and any emit still pending
    // is cancelled when the view model is cleared.
    viewModelScope.launch {
      _events.emit(event)
    }
  }
}
