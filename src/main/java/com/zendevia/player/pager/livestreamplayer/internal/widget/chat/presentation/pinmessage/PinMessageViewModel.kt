package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The chat message the host pinned over the chat, null while none is. */
internal class PinMessageViewModel(repository: ChatMessagesRepository) : ViewModel() {
    val pinnedMessage: StateFlow<String?> = repository.pinnedMessage.stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
