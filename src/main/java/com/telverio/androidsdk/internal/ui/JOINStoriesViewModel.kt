/*
 * Forwards UI requests to JOINRepository, either by launching a coroutine in
 * JOINGraph.mainLocalScope on the injected IO dispatcher or by suspending on that dispatcher with
 * withContext and returning the result. The fetch methods report progress through a
 * caller-supplied callback: Loading first, then Success, Error or Empty, built from the
 * repository's Resource. Those handleState callbacks run inside the launched coroutine, so they
 * execute on the IO dispatcher. fetchPollResponse is the only method here that switches to
 * JOINGraph.mainDispatcher before calling back. Viewed state is keyed by story id plus last
 * publish date, and the setter and checker build that key the same way.
 */
package com.telverio.androidsdk.internal.ui

import com.telverio.androidsdk.JOINAnalyticsPlayer
import com.telverio.androidsdk.JOINAnalyticsTrigger
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.data.JOINRepository
import com.telverio.androidsdk.internal.data.Resource
import com.telverio.androidsdk.internal.data.model.OptionsResponse
import com.telverio.androidsdk.internal.ui.feed.model.FeedAnalyticsValue
import com.telverio.androidsdk.internal.ui.feed.model.FeedState
import com.telverio.androidsdk.internal.ui.feed.model.FeedValue
import com.telverio.androidsdk.internal.ui.trigger.model.ChapterValue
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerState
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state beyond the repository and the dispatcher, so every call is independent and
 * results come only through callbacks or suspend returns.
 */
internal class JOINStoriesViewModel(
    val repository: JOINRepository,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Passes force as false to the repository and echoes position back in Success. maxStories must
     * be -1 (meaning all) or non-negative, because take throws on other negative values. For
     * example, 10 stories with maxStories 3 gives 3, and with -1 gives all 10.
     */
    fun fetchStories(
        alias: String,
        position: Int = 0,
        maxStories: Int,
        customParameters: Map<String, String>,
        handleState: (FeedState) -> Unit
    ) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            handleState(FeedState.Loading)
            val result = repository.fetchStories(alias, false, customParameters)
            when (result) {
                is Resource.Success -> {
                    // A null list counts as empty, and an empty success is reported as Error with
                    // the repository message, or an empty string. The limit is applied after this
                    // check, so maxStories 0 yields a Success with an empty list, not an Error.
                    val data = result.data ?: listOf()
                    val message = result.message ?: ""
                    if (data.isEmpty()) {
                        handleState(FeedState.Error(message))
                    } else {
                        val value = data.map {
                            FeedValue(
                                it.id,
                                it.analyticsId,
                                it.url,
                                it.lastPublishDate,
                                it.thumbnail,
                                it.label,
                                it.poster,
                                it.chapters,
                                it.interactions
                            )
                        }
                        // -1 means no limit
                        val fValue = if (maxStories != -1) value.take(maxStories) else value
                        // position is returned unchanged, so the caller can match the result to
                        // the slot that asked for it.
                        handleState(FeedState.Success(position, fValue))
                    }
                }

                is Resource.Error -> {
                    handleState(FeedState.Error(result.message ?: ""))
                }

                is Resource.Loading -> {
                    // The callback may get Loading twice, once at launch and once here.
                    handleState(FeedState.Loading)
                }
            }
        }
    }

    /**
     * Uses the repository overload without force or cover size. It applies no story limit and
     * always reports position 0.
     */
    fun fetchStories(
        alias: String,
        customParameters: Map<String, String>,
        handleState: (FeedState) -> Unit
    ) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            handleState(FeedState.Loading)
            val result = repository.fetchStories(alias, customParameters)
            when (result) {
                is Resource.Success -> {
                    val data = result.data ?: listOf()
                    val message = result.message ?: ""
                    if (data.isEmpty()) {
                        handleState(FeedState.Error(message))
                    } else {
                        val value = data.map {
                            FeedValue(
                                it.id,
                                it.analyticsId,
                                it.url,
                                it.lastPublishDate,
                                it.thumbnail,
                                it.label,
                                it.poster,
                                it.chapters,
                                it.interactions
                            )
                        }
                        handleState(FeedState.Success(0, value))
                    }
                }

                is Resource.Error -> {
                    handleState(FeedState.Error(result.message ?: ""))
                }

                is Resource.Loading -> {
                    handleState(FeedState.Loading)
                }
            }
        }
    }

    /**
     * Unlike the feed fetch, force and coverSize are forwarded. An empty result becomes
     * TriggerState.Empty rather than an error.
     */
    fun fetchTriggerStories(
        alias: String,
        force: Boolean,
        maxStories: Int,
        coverSize: Pair<Int, Int>,
        customParameters: Map<String, String> = mapOf(),
        handleState: (TriggerState) -> Unit
    ) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            handleState(TriggerState.Loading)
            val result =
                repository.fetchStories(alias, force, customParameters, coverSize)
            when (result) {
                is Resource.Success -> {
                    val data = result.data ?: listOf()
                    if (data.isEmpty()) {
                        handleState(TriggerState.Empty)
                    } else {
                        val value = data.map {
                            TriggerValue(
                                it.id,
                                it.analyticsId,
                                it.label,
                                it.url,
                                it.lastPublishDate,
                                it.thumbnail,
                                it.coverType,
                                it.chapters.map { c -> ChapterValue(c.first, c.second) }
                            )
                        }
                        // -1 means no limit
                        val fValue = if (maxStories != -1) value.take(maxStories) else value
                        handleState(TriggerState.Success(fValue))
                    }
                }

                is Resource.Error -> {
                    // Any stories the Error carries are still mapped and delivered with the
                    // message, so the caller can show them. A null list becomes empty. The
                    // maxStories limit is not applied on this path.
                    val value = result.data ?: listOf()
                    val message = result.message ?: ""
                    val errorValue = value.map {
                        TriggerValue(
                            it.id,
                            it.analyticsId,
                            it.label,
                            it.url,
                            it.lastPublishDate,
                            it.thumbnail,
                            it.coverType,
                            it.chapters.map { c -> ChapterValue(c.first, c.second) }
                        )
                    }
                    handleState(
                        TriggerState.Error(
                            errorValue,
                            message
                        )
                    )
                }

                is Resource.Loading -> {
                    handleState(TriggerState.Loading)
                }
            }
        }
    }

    /**
     * Fire-and-forget. A getVideoMuted call made right after this one can run before the store
     * finishes, because the two are not ordered.
     */
    fun setVideoMuted(muted: Boolean) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.storeMutedVideo(muted)
        }
    }

    suspend fun getVideoMuted(): Boolean {
        return withContext(ioDispatcher) {
            repository.getMutedVideo()
        }
    }

    fun setContentViewed(content: TriggerValue) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            // Builds the key from id and lastPublishDate, so id "a1" with date "d5" becomes
            // "a1_d5". A story republished with a new date gets a new key and reads as not viewed
            // again.
            val storyId = "${content.id}_${content.lastPublishDate}"
            repository.saveContentViewed(storyId)
        }
    }

    suspend fun isContentViewed(content: TriggerValue): Boolean {
        return withContext(ioDispatcher) {
            // This must match the key format in setContentViewed, or viewed stories will never be
            // found.
            val storyId = "${content.id}_${content.lastPublishDate}"
            repository.isStoryViewed(storyId)
        }
    }

    /**
     * storyId defaults to null for events that are not about one story. completion is handed to
     * the repository, which decides when and on which thread it runs.
     */
    fun sendTriggerEvent(
        eventName: String,
        alias: String,
        storyId: String? = null,
        completion: (JOINAnalyticsTrigger) -> Unit
    ) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.sendTriggerEvent(eventName, alias, storyId, completion)
        }
    }

    /**
     * errorMessage is optional and passed through as is. Like sendTriggerEvent, the completion is
     * invoked by the repository, not here.
     */
    fun sendFeedEvent(
        eventName: String,
        value: FeedAnalyticsValue,
        errorMessage: String? = null,
        completion: (JOINAnalyticsPlayer) -> Unit
    ) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.sendFeedEvent(eventName, value, errorMessage, completion)
        }
    }

    fun storeTeamId(joinTeamId: String) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.storeTeamId(joinTeamId)
        }
    }

    /**
     * Quiz answers carry the quiz id in addition to the interaction id and chosen index. Poll
     * answers, sent by sendPollResponse, do not.
     */
    fun sendQuizResponse(id: String, indexSelected: Int, quizId: String) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.sendQuizResponse(id, indexSelected, quizId)
        }
    }

    suspend fun isAnsweredInteraction(id: String): Boolean {
        return withContext(ioDispatcher) {
            repository.isAnsweredInteraction(id)
        }
    }

    /**
     * Suspends on the IO dispatcher and returns whatever string the repository stores for this
     * interaction.
     */
    suspend fun getMyAnswer(interactionId: String): String {
        return withContext(ioDispatcher) {
            repository.getMyAnswer(interactionId)
        }
    }

    fun sendPollResponse(id: String, indexSelected: Int) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.sendPollResponse(id, indexSelected)
        }
    }

    /**
     * Companion to getMyAnswer that returns the stored option index instead of the answer text.
     */
    suspend fun getMyAnswerIndex(interactionId: String): Int {
        return withContext(ioDispatcher) {
            repository.getMyAnswerIndex(interactionId)
        }
    }

    /**
     * The completion runs on the main dispatcher, and only when the repository returns results. On
     * null the caller gets no callback at all, so it must not wait for one.
     */
    fun fetchPollResponse(pollId: String, completion: (OptionsResponse) -> Unit) {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            val data = repository.fetchPollResponse(pollId)
            withContext(JOINGraph.mainDispatcher) {
                if (data != null) {
                    completion(data)
                }
            }
        }
    }

    /**
     * Fire-and-forget: callers are not told when the deletion has finished.
     */
    fun deleteStories() {
        JOINGraph.mainLocalScope.launch(ioDispatcher) {
            repository.deleteStories()
        }
    }
}
