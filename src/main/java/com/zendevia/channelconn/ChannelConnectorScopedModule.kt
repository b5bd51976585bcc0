package com.zendevia.channelconn

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.internal.ChannelStateListener
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.announcement.AnnouncementEventTypes
import com.zendevia.channelconn.internal.chat.ChatDataSourceImpl
import com.zendevia.channelconn.internal.entity.EntityEventHandler
import com.zendevia.channelconn.internal.heart.HeartMessageTypes
import com.zendevia.channelconn.internal.pinmessage.PinMessageFilter
import com.zendevia.channelconn.internal.poll.PollDataSourceImpl
import com.zendevia.channelconn.internal.product.ProductFilter
import com.zendevia.channelconn.internal.question.QuestionDataSourceImpl
import com.zendevia.channelconn.internal.status.StatusFilter
import com.zendevia.channelconn.internal.streamer.StreamerFilter
import com.zendevia.channelconn.internal.username.UsernameFilter
import com.zendevia.channelconn.internal.username.UsernameStorage
import com.zendevia.channelconn.internal.viewcount.ViewCountFilter
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.get
import com.zendevia.di.module.singleProvide
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.internal.OkHttpWebSocketClient

/**
 * Registers the livestream channel singletons of a livestream's scope: the socket joined to the
 * channel of the scope's "feedElementId", its controller and the data sources reading it. Product,
 * streamer and announcement sources are filter classes bound under their public data source types.
 */
internal object ChannelConnectorScopedModule : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        with(module) {
            singleProvide<WebSocketClient> {
                OkHttpWebSocketClient(get("WEB_SOCKET_URL_QUALIFIER"), "live_stream:${get<String>("feedElementId")}")
            }
            lightChannelConnectorScopedModule()
            // Registered under its concrete type so the interface binding, MessageObservable and
            // ChannelStateListener all reach the same instance.
            singleProvide<LivestreamWebSocketControllerImpl> {
                LivestreamWebSocketControllerImpl(
                    embedInstanceId = get("embedInstanceId"),
                    usernameStorage = get(),
                    webSocketClient = get()
                )
            }
            // Every data source below takes this MessageObservable as its observable, and casts it
            // back to the Impl: binding it to any other class would make that cast throw.
            singleProvide<MessageObservable> { get<LivestreamWebSocketControllerImpl>() }
            singleProvide<ChannelStateListener> { get<LivestreamWebSocketControllerImpl>() }
            singleProvide<LivestreamWebSocketController> { get<LivestreamWebSocketControllerImpl>() }

            singleProvide<LivestreamStatusDataSource> { StatusFilter(get()) }
            singleProvide<LivestreamViewerCountDataSource> { ViewCountFilter(get()) }
            singleProvide<LivestreamUsernameDataSource> { UsernameFilter(get(), get()) }
            singleProvide<LivestreamChatDataSource> { ChatDataSourceImpl(get(), get()) }
            singleProvide<LivestreamPinMessageDataSource> { PinMessageFilter(get()) }
            singleProvide<LivestreamHeartDataSource> { HeartMessageTypes(get()) }
            singleProvide<EntityEventHandler> { EntityEventHandler(get(), get()) }
            singleProvide<LivestreamPollDataSource> { PollDataSourceImpl(get(), get()) }
            singleProvide<LivestreamQuestionDataSource> { QuestionDataSourceImpl(get(), get()) }
            singleProvide<LivestreamProductDataSource> { ProductFilter(get()) }
            singleProvide<LivestreamStreamerDataSource> { StreamerFilter(get()) }
            singleProvide<LivestreamAnnouncementDataSource> { AnnouncementEventTypes(get()) }
        }
    }
}

/** The livestream channel's bindings, for a livestream's scope. */
internal val channelConnectorScopedModule: (DiModule) -> Unit = ChannelConnectorScopedModule

/**
 * The channel bindings a feed's or story block's scope holds for all its livestreams, which need no channel: the
 * viewer's chat username, kept in the SDK's storage. A livestream's scope holds them too.
 */
internal val lightChannelConnectorScopedModule: DiModule.() -> Unit = {
    singleProvide<UsernameStorage> { UsernameStorage(get()) }
}
