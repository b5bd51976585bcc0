package com.zendevia.player.pager.livestreamplayer.internal.live.streamer

import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository

/** The streamers of a multi-host livestream's scope, from its channel. */
internal val streamerFeatureScopedModule: DiModule.() -> Unit = {
    single<ActiveStreamersRepository> { ActiveStreamersRepository(get()) }
}
