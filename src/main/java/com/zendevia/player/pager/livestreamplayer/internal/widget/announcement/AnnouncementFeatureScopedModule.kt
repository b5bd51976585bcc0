package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement

import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel

/** The announcement widget of a livestream's scope, over the scope's AnnouncementRepository. */
internal val announcementFeatureScopedModule: DiModule.() -> Unit = {
    viewModel<AnnouncementViewModel> { AnnouncementViewModel(get()) }
}
