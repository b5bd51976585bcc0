/*
 * Reads the viewer's chat name from the channel and stores a new one: usernameFlow runs the
 * controller's message processor through UsernameFlow, and setUsername writes to the wrapped
 * KeyValueStorage instead of sending anything.
 */
package com.zendevia.channelconn.internal.username

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Where the viewer's chat name is kept ("chat_username"), sent when the controller connects. */
internal class UsernameStorage(val storage: KeyValueStorage)

internal class UsernameFilter(observable: MessageObservable, private val usernameStorage: UsernameStorage) : LivestreamUsernameDataSource {
    @Suppress("UNCHECKED_CAST")
    override val usernameFlow: Flow<String> =
        UsernameFlow((observable as LivestreamWebSocketControllerImpl).messageProcessor, this) as Flow<String>

    /**
     * This only writes to storage; nothing is sent on the current channel here.
     */
    override fun setUsername(username: String) = usernameStorage.storage.setValue("chat_username", username)
}

/** The username of a reply that is not an error. */
internal class UsernameMapper(
    private val downstream: FlowCollector<String>,
    private val filter: UsernameFilter,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // A null status passes, and only an explicit "error" reply is skipped; a username that is
        // not a String emits nothing.
        if (value.event != "phx_reply" || value.status == "error") return
        (value.payload["username"] as? String)?.let { downstream.emit(it) }
    }
}
