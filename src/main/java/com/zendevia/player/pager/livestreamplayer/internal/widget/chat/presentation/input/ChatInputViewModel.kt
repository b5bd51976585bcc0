/*
 * Gates the chat input on the repository's chatEnabled flag and sends typed text. Each outcome is
 * reported as a one-off ChatInputEvent: EmptyMessage for blank input, and Sent or NotSent once the
 * repository answers.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The chat's input: shown while the chat is open; a message is sent unless it is blank. */
internal class ChatInputViewModel(private val repository: ChatMessagesRepository) : ViewModel() {
    /**
     * Eagerly collects the flag from creation. The input reads as disabled until the first value
     * arrives.
     */
    val isEnabled: StateFlow<Boolean> = repository.chatEnabled.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** What became of each message the viewer sent. */
    val events = SingleEventFlow<ChatInputEvent>()

    fun send(text: String) {
        // Blank text never reaches the repository, and this event is emitted at once without
        // suspending.
        if (text.isBlank()) {
            events.tryEmit(ChatInputEvent.EmptyMessage)
            return
        }
        viewModelScope.launch {
            events.emit(
                when (val result = repository.sendMessage(text.trim())) {
                    LivestreamChatSendResult.Success -> ChatInputEvent.Sent
                    is LivestreamChatSendResult.Failure -> ChatInputEvent.NotSent(result)
                }
            )
        }
    }
}

internal sealed class ChatInputEvent {
    data object Sent : ChatInputEvent()

    data object EmptyMessage : ChatInputEvent()

    data class NotSent(val cause: LivestreamChatSendResult.Failure) : ChatInputEvent()
}
