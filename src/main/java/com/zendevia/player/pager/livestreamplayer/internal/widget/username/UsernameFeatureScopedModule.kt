package com.zendevia.player.pager.livestreamplayer.internal.widget.username

import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UsernameViewModel

/** The username widget of a livestream's scope, over the scope's UsernameRepository. */
internal val usernameFeatureScopedModule: DiModule.() -> Unit = {
    viewModel<UsernameViewModel> { UsernameViewModel(get()) }
}
