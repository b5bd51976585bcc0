/*
 * Sends tracking events in the background and keeps per-session video watch counts. Each track
 * call launches a coroutine that drops the event if any filter claims it and loads config models
 * for its playable. It then initializes, enriches and sends the event under the event's own lock.
 * Playback-end events also update the shared CounterManager state, whose change callback feeds
 * counter events back into track. Afterwards the engagement time and the last video and channel
 * ids are stored, and session state changes arrive as visitor events through the registered
 * observer.
 */
package com.zendevia.datatracking.internal.tracker

import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.internal.commerce.CachedCommerceSettingsRepository
import com.zendevia.datatracking.internal.commerce.CommerceSettingsRepository
import com.zendevia.datatracking.internal.commerce.engagement.EngagementEventFilter
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.filters.TrackingEventFilter
import com.zendevia.datatracking.internal.request.EngagementRequest
import com.zendevia.datatracking.internal.request.PixelEventRequest
import com.zendevia.datatracking.internal.sender.EventSender
import com.zendevia.datatracking.internal.session.CounterManager
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState
import com.zendevia.utility.TimeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class EventTrackerImpl(
    private val eventTrackingRepository: EventTrackingRepository,
    private val enrichers: List<Enricher>,
    private val eventSender: EventSender,
    sessionManager: SessionManager,
    private val counterManager: CounterManager,
    private val filters: Array<TrackingEventFilter>,
    private val lastEngagementEventRepository: LastEngagementEventRepository,
    private val engagementEventFilter: EngagementEventFilter,
    private val commerceSettingsRepository: CommerceSettingsRepository,
    private val timeHelper: TimeHelper,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?
) : EventTracker, SessionObserver {

    /**
     * Each track call runs in its own coroutine, so track returns before any filtering or sending
     * is done.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        // Replaces the manager's callback so counter changes become tracked events; only the exact
        // values 10, 20, 30 and 40 produce one, so a count of 41 emits nothing.
        counterManager.onCounterChanged = { int ->
            if (int in listOf(10, 20, 30, 40)) {
                this.track(TrackingEvent.PlaybackEvent.OnWatchedVideoCounterChanged(int))
            }
        }
        sessionManager.registerSessionObserver(this)
    }

    override fun track(event: TrackingEvent) {
        scope.launch {
            // A true result means some filter claimed the event, so it is dropped before any
            // request or counting work.
            if (passesFilters(event)) return@launch
            val vastModels = event.playable?.let { eventTrackingRepository.getConfigModels(it) }
            // An event tracked by several trackers at once (a session event is one object that each
            // feed's tracker tracks) is theirs one at a time, so each sends requests of its own.
            event.lock.withLock {
                event.initialize(vastModels)
                enrichers.forEach { it.enrich(event) }
                eventSender.sendEvents(event)
            }
            // A session change restarts the counters and skips the per-video counting below
            if (event is TrackingEvent.PlaybackEvent.PlaybackEnded) run counting@{
                val videoId = event.playable.id
                if (counterManager.session.isEmpty()) {
                    counterManager.session = counterManager.sessionManager.session
                } else if (counterManager.sessionManager.session != counterManager.session) {
                    counterManager.session = counterManager.sessionManager.session
                    // Counter is accessed on the class, so the value is shared by every
                    // CounterManager; the new session starts at 1 with this video already counted.
                    CounterManager.counter = 1
                    counterManager.onCounterChanged(CounterManager.counter)
                    counterManager.counts.clear()
                    counterManager.counts[videoId] = 1
                    counterManager.timestamps.clear()
                    counterManager.timestamps[videoId] = 1000L
                    return@counting
                }
                // Counts are kept per video while counter counts distinct videos: ending video A
                // twice and then B gives A=2, B=1 and counter 2.
                if (counterManager.counts.containsKey(videoId)) {
                    val currentCount = counterManager.counts[videoId]
                    val newCount = if (currentCount != null) currentCount + 1 else 0
                    counterManager.counts[videoId] = newCount
                } else {
                    counterManager.counts[videoId] = 1
                    CounterManager.counter++
                    counterManager.onCounterChanged(CounterManager.counter)
                }
            }
            // Engagement reads event.requests, so it takes the event's lock again, as the send
            // does, because the same event can be shared by several trackers.
            event.lock.withLock { recordEngagement(event) }
            saveLastIds(event)
        }
    }

    override fun onSessionStateChanged(sessionState: SessionState) {
        when (sessionState) {
            is SessionState.Paused -> {
                track(TrackingEvent.VisitorEvent.SessionPaused)
            }
            is SessionState.Resumed -> {
                track(TrackingEvent.VisitorEvent.SessionResumed)
            }
            is SessionState.Created -> {
                track(TrackingEvent.VisitorEvent.SessionCreated)
            }
        }
    }

    /**
     * Stores the current time only when the event carries at least one EngagementRequest whose
     * name passes the block and allow lists.
     */
    private suspend fun recordEngagement(event: TrackingEvent) {
        val engagementRequest = event.requests.filterIsInstance(EngagementRequest::class.java).takeUnless { it.isEmpty() } ?: return
        // The allowlist wins: a name on both lists or on neither is recorded, and only a name that
        // is blocklisted and not allowlisted is skipped. The casts require PixelEventRequest
        // entries and a CachedCommerceSettingsRepository, or they throw.
        val shouldRecordInteraction = engagementRequest.any {
            val errorConfiguration = (commerceSettingsRepository as CachedCommerceSettingsRepository).getCommerceTrackingConfig()
            val eventName = (it as PixelEventRequest).eventName
            val blocklist = errorConfiguration.engagementTrackingBlockList
            val allowlist = errorConfiguration.engagementTrackingAllowList
            val shouldBlock = engagementEventFilter.matcher.matches(eventName, blocklist)
            val shouldAllow = engagementEventFilter.matcher.matches(eventName, allowlist)
            !shouldBlock || shouldAllow
        }
        if (shouldRecordInteraction) {
            lastEngagementEventRepository.saveLastEngagementEventMillis(
                timeHelper.nowTimeMillis
            )
        }
    }

    /**
     * Runs for every event that passed the filters; each id is saved only when it is present.
     */
    private suspend fun saveLastIds(event: TrackingEvent) {
        event.playable?.id?.let { lastEngagementEventRepository.saveLastVideoId(it) }
        feedResourceInfoProvider?.channelId?.let { lastEngagementEventRepository.saveLastChannelId(it) }
    }

    /**
     * Stops at the first filter that returns true; an empty array returns false, so the event is
     * tracked.
     */
    private suspend fun passesFilters(event: TrackingEvent): Boolean {
        filters.forEach {
            if (it.filterEvent(event)) {
                return true
            }
        }
        return false
    }
}
