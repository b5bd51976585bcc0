/*
 * Keeps the repository's latest announcement as a StateFlow, null until the first event.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The host's announcement over the livestream, null while none shows. */
internal class AnnouncementViewModel(repository: AnnouncementRepository) : ViewModel() {
    /**
     * Shared eagerly in viewModelScope, so events are followed from creation, not from the first
     * view's subscription.
     */
    val announcement: StateFlow<String?> = repository.announcement.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
