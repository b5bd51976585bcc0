package com.zendevia.channelconn

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.internal.ChannelStateListener
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.announcement.AnnouncementEventTypes
import com.zendevia.channelconn.internal.entity.EntityEventHandler
import com.zendevia.channelconn.internal.product.ProductFilter
import com.zendevia.channelconn.internal.streamer.StreamerFilter
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.module.DiModule

/**
 * Registers the livestream channel singletons. Product, streamer and announcement sources are
 * filter classes bound under their public data source types.
 */
internal object ChannelConnectorScopedModule : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        with(module) {
            // Registered under its concrete type so the interface binding and ChannelStateListener
            // can both reach the same instance.
            singleProvide<LivestreamWebSocketControllerImpl> {
                LivestreamWebSocketControllerImpl(
                    logger = get(),
                    networkWebSocketClient = get()
                )
            }
            // Every data source below takes this MessageObservable as its observable.
            singleProvide<MessageObservable> {
                MessageObservable()
            }

            // The controller is looked up by its interface and cast back to the Impl. This works
            // only because the interface binding below returns the Impl registration. Binding the
            // interface to any other class would make this cast throw when ChannelStateListener is
            // built.
            singleProvide<ChannelStateListener> {
                ChannelStateListener(
                    websocketController = get<LivestreamWebSocketController>() as LivestreamWebSocketControllerImpl,
                    authenticator = get(),
                    metricsDispatcher = get(),
                    assetsRepository = get(),
                    liveStreamRepository = get(),
                    logger = get(),
                    mainScope = get(),
                    defaultModule = get(),
                    doOnJoined = {
                    },
                    doOnLeft = {
                    }
                )
            }

            // Resolves to the Impl registration above rather than a new controller, so interface
            // and Impl lookups get one instance.
            singleProvide<LivestreamWebSocketController> {
                get<LivestreamWebSocketControllerImpl>()
            }
            singleProvide<LivestreamStatusDataSource> {
                LivestreamStatusDataSource(
                    observable = get()
                )
            }
            singleProvide<LivestreamViewerCountDataSource> {
                LivestreamViewerCountDataSource(
                    observable = get()
                )
            }
            singleProvide<LivestreamUsernameDataSource> {
                LivestreamUsernameDataSource(
                    observable = get()
                )
            }
            singleProvide<LivestreamChatDataSource> {
                LivestreamChatDataSource(
                    observable = get()
                )
            }
            singleProvide<LivestreamPinMessageDataSource> {
                LivestreamPinMessageDataSource(
                    observable = get()
                )
            }
            singleProvide<LivestreamHeartDataSource> {
                LivestreamHeartDataSource(
                    observable = get()
                )
            }
            singleProvide<EntityEventHandler> {
                EntityEventHandler()
            }
            singleProvide<LivestreamPollDataSource> {
                LivestreamPollDataSource(
                    observable = get()
                )
            }
            singleProvide<LivestreamQuestionDataSource> {
                LivestreamQuestionDataSource(
                    observable = get()
                )
            }
            // ProductFilter also needs EntityEventHandler and Gson, so both must be resolvable
            // from this module's container.
            singleProvide<LivestreamProductDataSource> {
                ProductFilter(
                    observable = get(),
                    entityEventHandler = get(),
                    gson = get()
                )
            }
            singleProvide<LivestreamStreamerDataSource> {
                StreamerFilter(
                    observable = get()
                )
            }
            singleProvide<LivestreamAnnouncementDataSource> {
                AnnouncementEventTypes(
                    observable = get()
                )
            }
        }
    }
}
