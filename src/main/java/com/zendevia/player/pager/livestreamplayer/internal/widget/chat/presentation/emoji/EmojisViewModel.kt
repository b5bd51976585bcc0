/*
 * Holds the emoji bar's fixed choices and its open state, and sends a tapped emoji through the
 * chat repository as an ordinary chat message. A failed send is only logged, tagged with the
 * video's id.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The emoji bar under the chat: opened and closed by its button; an emoji tapped goes to the chat. */
internal class EmojisViewModel(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    private val repository: ChatMessagesRepository,
    private val logger: LivestreamLogger,
    private val analyticsReporter: HostAppAnalyticsReporter,
) : ViewModel() {
    val emojis = EMOJIS

    private val mutableIsOpen = MutableStateFlow(false)
    val isOpen: StateFlow<Boolean> = mutableIsOpen

    fun toggle() {
        // Each call flips the state, so two calls in a row leave the bar as it was.
        mutableIsOpen.value = !mutableIsOpen.value
    }

    fun onEmojiClicked(emoji: String) {
        // The send suspends, so it runs in viewModelScope and is cancelled with the view model. No
        // result reaches the UI.
        viewModelScope.launch {
            val result = repository.sendMessage(emoji)
            // Any result other than Success is logged at warning level and otherwise dropped.
            if (result != LivestreamChatSendResult.Success) logger.w { "${videoInfo.id} - emoji not sent: $result" }
        }
    }

    private companion object {
        val EMOJIS = listOf("\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDC4F", "\uD83D\uDD25", "\uD83D\uDE0D")
    }
}
