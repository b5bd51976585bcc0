/*
 * Registers the livestream chat view models into a DiModule, so that the module can create them
 * later by type. Invoking this object stores four definitions in module.factories, one each for
 * the messages, input, emojis and pin-message view models, keyed by the view model's type. Each
 * definition is built with the same module it is stored in.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel

internal object LivestreamChatFeatureScopedModule : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        // This call must run before any of these four view model types is requested from the
        // module, or their keys have no factory.
        val chatMessagesViewModelFactory = ChatMessagesViewModelDefinition(module)
        module.factories[createKey<ChatMessagesViewModel>()] = chatMessagesViewModelFactory
        val chatInputViewModelFactory = ChatInputViewModelDefinition(module)
        module.factories[createKey<ChatInputViewModel>()] = chatInputViewModelFactory
        val emojisViewModelFactory = EmojisViewModelDefinition(module)
        module.factories[createKey<EmojisViewModel>()] = emojisViewModelFactory
        val pinMessageViewModelFactory = PinMessageViewModelDefinition(module)
        module.factories[createKey<PinMessageViewModel>()] = pinMessageViewModelFactory
    }
}
