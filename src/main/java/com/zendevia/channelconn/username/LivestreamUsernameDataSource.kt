package com.zendevia.channelconn.username

import kotlinx.coroutines.flow.Flow

interface LivestreamUsernameDataSource {
    /** The viewer's chat name as the channel knows it on joining. */
    val usernameFlow: Flow<String>

    /** Keeps the viewer's chat name; the next connection joins under it. */
    fun setUsername(username: String)
}
