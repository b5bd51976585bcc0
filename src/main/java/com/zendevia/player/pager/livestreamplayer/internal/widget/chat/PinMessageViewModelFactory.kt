/*
 * Builds a PinMessageViewModel for the AndroidX ViewModelProvider. Its single dependency, the chat
 * messages repository, is resolved by type from a DiModule.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel

internal class PinMessageViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * The lookup passes an empty ParametersHolder. modelClass is ignored, and the result is cast
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PinMessageViewModel(repository = module.provide(
            createKey<ChatMessagesRepository>(),
            ParametersHolder()
        )
        ) as T
    }
}
