/*
 * Builds the pieces a replay's scope wires up: the feed's livestream turned into its replay, the
 * replay's actions and messages APIs and repositories, an announcement taken from the replay's
 * actions, a username held in memory and a chat that only reads. Each provider resolves its
 * arguments from the same module, so the scope must bind what they ask for: the Streamable, the
 * LivestreamReplayActionsRepository and a value named "feedElementId". Chat messages and the
 * pinned message are read from the replay messages repository, so they follow whatever position
 * that repository has been moved to.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** The feed's livestream of [streamableId] (bound under its id by the player's scope), as the replay it has become. */
internal fun DiModule.createStreamable(streamableId: String, playId: String): Streamable =
    when (val streamable = get<Streamable>(streamableId)) {
        is Livestream -> streamable.copy(status = LivestreamStatus.REPLAY)
        is ShowroomLivestream -> streamable.copy(status = LivestreamStatus.REPLAY)
    }

/**
 * Both arguments are resolved by type from the module.
 */
internal fun livestreamReplayActionsApiProvider(module: DiModule) = LivestreamReplayActionsApi(module.get(), module.get())

internal fun livestreamReplayMessagesApiProvider(module: DiModule) = LivestreamReplayMessagesApi(module.get(), module.get())

/**
 * The second argument is the value bound under the name "feedElementId"; it must be bound in the
 * scope before this provider runs.
 */
internal fun livestreamReplayActionsRepositoryProvider(module: DiModule) =
    LivestreamReplayActionsRepository(module.get(), module.get("feedElementId"))

internal fun livestreamReplayMessagesRepositoryProvider(module: DiModule) =
    LivestreamReplayMessagesRepository(module.get(), module.get("feedElementId"), module.get())

/** A replay's announcement: the one shown at the replay's position, else the livestream's own. */
internal fun announcementRepositoryProvider(module: DiModule): AnnouncementRepository {
    // The announcement follows this repository's state, which tracks the replay's position.
    val actions = module.get<LivestreamReplayActionsRepository>()
    // Only a Livestream carries its own announcement; a ShowroomLivestream gives null here, so
    // only the replay's announcement can show.
    val own = (module.get<Streamable>() as? Livestream)?.announcement
    return object : AnnouncementRepository {
        /**
         * A state without an announcement falls back to the livestream's own. distinctUntilChanged
         * keeps action-state changes that leave the announcement the same from emitting again.
         */
        override val announcement = actions.state.map { it.announcement ?: own }.distinctUntilChanged()
    }
}

/** The viewer's name in a replay, where no channel knows it: the one they give. */
internal class UsernameRepositoryLivestreamImpl : UsernameRepository {
    /**
     * Empty until the viewer gives a name.
     */
    override val username = MutableStateFlow("")

    /**
     * Each call replaces the name; as a StateFlow it emits only when the new name differs from the
     * current one.
     */
    override fun setUsername(username: String) {
        this.username.value = username
    }
}

/** A replay's chat: the messages up to the replay's position, read only. */
internal class ChatMessagesRepositoryReplayImpl(
    private val resetReplayEventsToPositionUseCase: ResetReplayEventsToPositionUseCase,
    private val livestreamReplayMessagesRepository: LivestreamReplayMessagesRepository,
    private val timeHelper: TimeHelper,
) : ChatMessagesRepository {
    /**
     * Passed through unchanged from the replay messages repository.
     */
    override val messages = livestreamReplayMessagesRepository.messages

    /**
     * A single false: the replay's chat takes no input.
     */
    override val chatEnabled = flowOf(false)

    /**
     * Passed through unchanged, like the messages.
     */
    override val pinnedMessage = livestreamReplayMessagesRepository.pinnedMessage

    /**
     * Never sends: every call returns the same failure without touching either repository.
     */
    override suspend fun sendMessage(text: String) = LivestreamChatSendResult.Failure.UnknownError("A replay's chat is closed")
}
