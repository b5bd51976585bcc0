/*
 * Builds the dependency scope for one livestream replay from a streamable id. The first module
 * binds the identifiers (a random play id and the feed element id), the Streamable and its
 * analytics VideoInfo, and the replay actions and messages APIs and repositories. It also binds
 * the use cases that load, advance and reset replay events. The replay chat, highlighted-product
 * and poll repositories are built on those same actions and messages repositories. ReplayViewModel
 * is registered through a factory that reads these bindings back out of the module, and shared
 * feature modules are then added to the same scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollEventsRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.HighlightProductEventsRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.usernameFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.announcementFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.livestreamChatFeatureScopedModule
import com.zendevia.shopping.shoppingFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.showroomGatewayFeatureScopedModule
import kotlinx.coroutines.Dispatchers
import java.util.UUID

/**
 * Qualifier for the Boolean binding that this replay scope sets to true, so code resolving it here
 * can tell it is running a replay.
 */
const val LIVESTREAM_IS_REPLAY_QUALIFIER = "LIVESTREAM_IS_REPLAY_QUALIFIER"

/**
 * The streamableId is used twice: as the "feedElementId" string binding and as the id the
 * Streamable is created with.
 */
internal fun livestreamReplayScope(streamableId: String): DiScope = scope {
    module {

        // A new random UUID string is generated when this provider runs. The Streamable below and
        // ReplayViewModelFactory both look it up by the "playId" qualifier.
        singleProvide<String>(qualifier = "playId") {
            UUID.randomUUID().toString()
        }

        singleProvide<String>(qualifier = "feedElementId") {
            streamableId
        }

        singleProvide<Streamable> {
            createStreamable(streamableId = streamableId, playId = get<String>(qualifier = "playId"))
        }

        // Combines the Streamable with the "embedInstanceId" string and with the feed type,
        // channel id and playlist id read from FeedResourceInfoProvider. Neither the
        // "embedInstanceId" string nor FeedResourceInfoProvider is bound in this block.
        singleProvide<VideoInfo> {
            val streamable = get<Streamable>()
            val embedInstanceId = get<String>(qualifier = "embedInstanceId")
            val feedResourceInfoProvider = get<FeedResourceInfoProvider>()
            streamable.toVideoInfo(
                embedInstanceId,
                feedResourceInfoProvider.feedType,
                feedResourceInfoProvider.channelId,
                feedResourceInfoProvider.playlistId
            )
        }

        singleProvide<Boolean>(qualifier = LIVESTREAM_IS_REPLAY_QUALIFIER) { true }

        singleProvide<LivestreamLogger> { LivestreamLogger("Replay") }

        factoryProvide<TimeHelper> { TimeHelper() }

        singleProvide<UsernameRepository> {
            UsernameRepositoryLivestreamImpl()
        }

        singleProvide<AnnouncementRepository> { announcementRepositoryProvider(this) }

        singleProvide<LivestreamReplayActionsApi> { livestreamReplayActionsApiProvider(this) }

        singleProvide<LivestreamReplayActionsRepository> { livestreamReplayActionsRepositoryProvider(this) }

        singleProvide<LivestreamReplayMessagesApi> { livestreamReplayMessagesApiProvider(this) }

        singleProvide<LivestreamReplayMessagesRepository> { livestreamReplayMessagesRepositoryProvider(this) }

        // Advances replay events from the actions repository, with Dispatchers.Default passed as
        // its coroutine context.
        factoryProvide {
            ProceedReplayEventsPositionUseCase(
                repository = get<LivestreamReplayActionsRepository>(),
                timeHelper = get(),
                context = Dispatchers.Default
            )
        }

        // Takes both the actions and messages repositories. The same use case is injected by type
        // into LoadReplayCachesUseCase and into the replay chat repository below.
        factoryProvide {
            ResetReplayEventsToPositionUseCase(
                get<LivestreamReplayActionsRepository>(),
                get<LivestreamReplayMessagesRepository>()
            )
        }

        // The reset use case is resolved by type from the factory registered just above.
        factoryProvide {
            LoadReplayCachesUseCase(
                get<LivestreamReplayActionsRepository>(),
                get<LivestreamReplayMessagesRepository>(),
                resetReplayEventsToPositionUseCase = get()
            )
        }

        // Replay chat is built from the replay messages repository, the reset use case and a
        // TimeHelper from the factory binding above.
        singleProvide<ChatMessagesRepository> {
            ChatMessagesRepositoryReplayImpl(
                resetReplayEventsToPositionUseCase = get(),
                livestreamReplayMessagesRepository = get<LivestreamReplayMessagesRepository>(),
                timeHelper = get()
            )
        }

        // ReplayViewModel is registered as a ViewModel factory rather than a plain provider
        factories[createKey("", ReplayViewModel::class.java)] = { paramsHolder: ParametersHolder ->
            ReplayViewModelFactory(paramsHolder, this)
        }

        singleProvide<HighlightProductEventsRepository> {
            HighlightProductEventsRepositoryReplayImpl(
                livestreamReplayActionsRepository = get<LivestreamReplayActionsRepository>()
            )
        }

        // feedElementId resolves to the streamableId passed to livestreamReplayScope.
        // livestreamDetailsRepository and pollInteractedDataStore are resolved by type but are not
        // bound in this block. The logger is built inline with an extra "Poll" argument instead of
        // reusing the scope's LivestreamLogger binding.
        singleProvide<PollEventsRepository> {
            PollEventsRepositoryReplayImpl(
                feedElementId = get<String>(qualifier = "feedElementId"),
                livestreamDetailsRepository = get(),
                pollInteractedDataStore = get(),
                livestreamReplayActionsRepository = get<LivestreamReplayActionsRepository>(),
                logger = LivestreamLogger("Replay", "Poll"),
            )
        }
    }
    // Feature modules for username, announcements, chat, shopping and the showroom gateway are
    // added to the same scope after the replay bindings.
    module(usernameFeatureScopedModule)
    module(announcementFeatureScopedModule)
    module(livestreamChatFeatureScopedModule)
    module(shoppingFeatureScopedModule)
    module(showroomGatewayFeatureScopedModule)
}
