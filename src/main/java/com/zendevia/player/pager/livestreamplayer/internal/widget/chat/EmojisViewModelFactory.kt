/*
 * Builds an EmojisViewModel for the AndroidX ViewModelProvider. It resolves all five of the view
 * model's dependencies from a DiModule: video info, username repository, chat message repository,
 * logger and host-app analytics reporter. Each is looked up by its type key alone.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository

internal class EmojisViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * Every lookup gets a fresh, empty ParametersHolder. modelClass is not checked: the method
     * always builds an EmojisViewModel and casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EmojisViewModel(videoInfo = module.provide(
            createKey<VideoInfo>(),
            ParametersHolder()
        ),
            usernameRepository = module.provide(
                createKey<UsernameRepository>(),
                ParametersHolder()
            ),
            repository = module.provide(
                createKey<ChatMessagesRepository>(),
                ParametersHolder()
            ),
            logger = module.provide(
                createKey<LivestreamLogger>(),
                ParametersHolder()
            ),
            analyticsReporter = module.provide(
                createKey<HostAppAnalyticsReporter>(),
                ParametersHolder()
            )
        ) as T
    }
}
