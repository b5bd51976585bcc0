package com.zendevia.player.pager.livestreamplayer.internal.widget.heart

import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel

/** The hearts widget of a livestream's scope, over the channel's hearts. */
internal val heartFeatureScopedModule: DiModule.() -> Unit = {
    viewModel<HeartViewModel> { HeartViewModel(get()) }
}
