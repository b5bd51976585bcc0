/*
 * Builds the dependency-injection scope for one live (not replay) livestream, keyed by the
 * streamable id passed in. One inline module registers per-play values such as a fresh play id,
 * the looked-up Streamable and the VideoInfo derived from it. It also registers widget
 * repositories, use cases and a progress tracker, and eight feature modules are then added to the
 * same scope. At its centre is a hand-written TypeFactory that hands out one cached
 * ViewModelProvider.Factory, whose create call pulls 29 values from the scope plus the payload
 * builder object and assembles a LiveViewModel. Each call to this function builds its own scope,
 * so per-play singles such as the play id belong to that scope alone.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.channelConnectorScopedModule
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTrackerImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.streamerFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.announcementFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.livestreamChatFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.showroomGatewayFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.heartFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.usernameFeatureScopedModule
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.shopping.shoppingFeatureScopedModule
import com.zendevia.viewoptions.LogoConfig
import java.util.UUID

/**
 * streamableId is used twice: as the qualifier that looks up the Streamable and as the value bound
 * to feedElementId.
 */
internal fun livestreamLiveScope(streamableId: String): DiScope {
    return scope {
        module {

            // Bound as a single, so there is one random UUID per scope, and every lookup in it,
            // including the LiveViewModel factory, sees the same id; a second scope for the same
            // streamable gets a different id.
            singleProvide<String>("playId") { UUID.randomUUID().toString() }
            singleProvide<String>("feedElementId") { streamableId }
            // The unqualified Streamable is whatever is bound under the streamableId qualifier, so
            // any plain provide<Streamable>() in this scope returns the item for this feed
            // element.
            singleProvide<Streamable> { provide<Streamable>(streamableId) }

            // Combines the streamable with the embed instance id and the feed type, channel id and
            // playlist id held by FeedResourceInfoProvider; as a single it is built once for the
            // scope.
            singleProvide<VideoInfo> {
                val streamable = provide<Streamable>()
                val embedInstanceId = provide<String>("embedInstanceId")
                val feedResourceInfoProvider = provide<FeedResourceInfoProvider>()
                streamable.toVideoInfo(
                    embedInstanceId,
                    feedResourceInfoProvider.feedType,
                    feedResourceInfoProvider.channelId,
                    feedResourceInfoProvider.playlistId
                )
            }

            // This scope is the live variant, so the replay flag is fixed to false for anything
            // that reads this qualifier.
            singleProvide<Boolean>("LIVESTREAM_IS_REPLAY_QUALIFIER") { false }

            // As a single, this Boolean holds isInCompactState as read when it was built; the
            // LiveViewModel is handed the StoryBlockCompactStateProvider itself and can read the
            // current state from it.
            singleProvide<Boolean>("isInCompactStoryBlockQualifier") {
                provide<StoryBlockCompactStateProvider>().isInCompactState
            }

            singleProvide<LivestreamLogger> { LivestreamLogger() }

            // Registered with factoryProvide rather than singleProvide like its neighbours, so it
            // isn't bound as one shared instance the way the singles are.
            factoryProvide<TimeHelper> { TimeHelper() }

            // Each repository takes one constructor argument, and provide() picks its type from
            // that parameter.
            singleProvide<UsernameRepository> { UsernameRepository(provide()) }
            singleProvide<AnnouncementRepository> { AnnouncementRepository(provide()) }

            singleProvide<HighlightProductEventsRepository> { HighlightProductEventsRepository(provide()) }
            singleProvide<SoldOutProductEventsRepository> { SoldOutProductEventsRepository(provide()) }

            // The view model factory is built once and reused for later lookups
            val key = createKey("", LiveViewModel::class.java)
            // The entry is written straight into factories under a key built from an empty
            // qualifier and LiveViewModel::class.java, so resolving that key yields a
            // ViewModelProvider.Factory rather than a LiveViewModel.
            factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
                private var factory: ViewModelProvider.Factory? = null

                // paramsHolder is not read; the result depends only on the cached factory field.
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // After the first build this returns the stored instance, so every caller
                    // shares one ViewModelProvider.Factory.
                    factory?.let { return it }
                    val created = object : ViewModelProvider.Factory {
                        // The cast to T is unchecked because create never looks at modelClass and
                        // builds a LiveViewModel on every call.
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            // Dependencies are resolved inside create, at the moment a view model
                            // is requested, not when the factory is built, so singles such as
                            // playId and VideoInfo are shared with the rest of this scope.
                            val streamable = provide<Streamable>()
                            val videoInfo = provide<VideoInfo>()
                            val playerSharedViewModel = provide<PlayerSharedViewModel>()
                            val livestreamStatusDataSource = provide<LivestreamStatusDataSource>()
                            val webSocketController = provide<LivestreamWebSocketController>()
                            val updateProductEventsRepository = provide<UpdateProductEventsRepository>()
                            val activeStreamersRepository = provide<ActiveStreamersRepository>()
                            val usernameRepository = provide<UsernameRepository>()
                            val soldOutProductEventsRepository = provide<SoldOutProductEventsRepository>()
                            val highlightProductEventsRepository = provide<HighlightProductEventsRepository>()
                            val logger = provide<LivestreamLogger>()
                            val eventTracker = provide<EventTracker>()
                            // The payload builder is referenced as an object directly rather than
                            // resolved from the scope.
                            val payloadBuilder = LivestreamEventPayloadBuilder
                            val timeHelper = provide<TimeHelper>()
                            val hostAppAnalyticsReporter = provide<HostAppAnalyticsReporter>()
                            val subtitleHelper = provide<SubtitleHelper>()
                            val compactStateProvider = provide<StoryBlockCompactStateProvider>()
                            val storyBlockObservable = provide<StoryBlockObservable>()
                            val fullscreenStateHolder = provide<FullscreenStateHolder>()
                            val enteredLivestreamController = provide<StoryBlockEnteredLivestreamController>()
                            val qosReporter = provide<QosReporter>()
                            val audioStateObservable = provide<AudioStateObservable>()
                            val pipObservable = provide<PipObservable>()
                            val logoConfig = provide<LogoConfig>()
                            // Both strings are told apart only by their qualifiers;
                            // embedInstanceId must match the value used for VideoInfo above.
                            val embedInstanceId = provide<String>("embedInstanceId")
                            val playId = provide<String>("playId")
                            val observePollUseCase = provide<ObservePollUseCase>()
                            val observeQuestionUseCase = provide<ObserveQuestionUseCase>()
                            val progressTracker = provide<LivestreamProgressTracker>()
                            val networkMonitor = provide<NetworkMonitor>()
                            // Arguments are positional and must follow the LiveViewModel
                            // constructor order; embedInstanceId and playId are both Strings, so
                            // swapping them would still compile but mix up the two ids.
                            return LiveViewModel(
                                streamable,
                                videoInfo,
                                playerSharedViewModel,
                                livestreamStatusDataSource,
                                webSocketController,
                                updateProductEventsRepository,
                                activeStreamersRepository,
                                usernameRepository,
                                soldOutProductEventsRepository,
                                highlightProductEventsRepository,
                                logger,
                                eventTracker,
                                payloadBuilder,
                                timeHelper,
                                hostAppAnalyticsReporter,
                                subtitleHelper,
                                compactStateProvider,
                                storyBlockObservable,
                                fullscreenStateHolder,
                                enteredLivestreamController,
                                qosReporter,
                                audioStateObservable,
                                pipObservable,
                                embedInstanceId,
                                playId,
                                logoConfig,
                                observePollUseCase,
                                observeQuestionUseCase,
                                progressTracker,
                                networkMonitor
                            ) as T
                        }
                    }
                    // Storing before returning is what lets the check at the top of build return
                    // this same instance on later calls.
                    factory = created
                    return created
                }
            }
            // The chat repository takes two dependencies, each typed by its constructor parameter.
            singleProvide<ChatMessagesRepository> { ChatMessagesRepository(provide(), provide()) }

            singleProvide<UpdateProductEventsRepository> { UpdateProductEventsRepository(provide()) }
            singleProvide<HighlightProductEventsRepository> { HighlightProductEventsRepository(provide()) }

            // Poll and question use cases each wrap their own events repository, which is bound as
            // a single just after them.
            singleProvide<ObservePollUseCase> {
                val repository = provide<PollEventsRepository>()
                ObservePollUseCase(repository)
            }
            singleProvide<PollEventsRepository> { PollEventsRepository(provide()) }
            singleProvide<ObserveQuestionUseCase> {
                val repository = provide<QuestionEventsRepository>()
                ObserveQuestionUseCase(repository)
            }
            singleProvide<QuestionEventsRepository> { QuestionEventsRepository(provide()) }

            // The progress tracker combines the event-tracking repository, a TimeHelper and the
            // EventTracker; being a single, the same tracker is what the LiveViewModel factory
            // passes into each view model it builds.
            singleProvide<LivestreamProgressTracker> {
                LivestreamProgressTrackerImpl(
                    provide<EventTrackingRepository>(),
                    provide<TimeHelper>(),
                    provide<EventTracker>()
                )
            }
        }

        // Feature scoped modules
        module(streamerFeatureScopedModule)
        // These feature modules are added to the same scope after the inline module, so their
        // bindings and the ones above are resolved within one DiScope.
        module(heartFeatureScopedModule)
        module(usernameFeatureScopedModule)
        module(announcementFeatureScopedModule)
        module(livestreamChatFeatureScopedModule)
        module(channelConnectorScopedModule)
        module(shoppingFeatureScopedModule)
        module(showroomGatewayFeatureScopedModule)
    }
}
