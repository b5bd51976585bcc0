package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge

/** The viewer's name in a livestream's chat ("" while none is known). */
internal interface UsernameRepository {
    val username: Flow<String>

    /** Names the viewer; a livestream's channel takes it when it is joined again. */
    fun setUsername(username: String)
}

/** The name the livestream's channel knows the viewer by, or the one the viewer chose since. */
internal fun UsernameRepository(dataSource: LivestreamUsernameDataSource): UsernameRepository = object : UsernameRepository {
    private val chosen = MutableStateFlow<String?>(null)

    override val username: Flow<String> = merge(dataSource.usernameFlow, chosen.filterNotNull())

    override fun setUsername(username: String) {
        dataSource.setUsername(username)
        chosen.value = username
    }
}
