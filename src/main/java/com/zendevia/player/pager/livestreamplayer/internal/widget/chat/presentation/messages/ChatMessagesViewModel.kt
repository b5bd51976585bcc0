/*
 * Exposes the repository's rolling message list as a StateFlow, so the chat view always has a
 * current list to draw.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The chat's messages shown, the latest last. */
internal class ChatMessagesViewModel(repository: ChatMessagesRepository) : ViewModel() {
    /**
     * Collection starts when the view model is created and lasts as long as viewModelScope. The
     * value is an empty list until the repository's first emission.
     */
    val messages: StateFlow<List<LivestreamChatMessage>> = repository.messages.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
