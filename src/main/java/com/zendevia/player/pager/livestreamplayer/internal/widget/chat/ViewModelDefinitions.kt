/*
 * Turns the scope's DiModule into functions from a lookup's parameters to a
 * ViewModelProvider.Factory for each chat view model. The messages and input definitions ignore
 * the parameters and take their one dependency from the module each time a view model is created;
 * the emoji and pin message definitions hand both the parameters and the module to their own
 * factories.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.get
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel

/** The chat widget's bindings, for a livestream's scope. */
internal val livestreamChatFeatureScopedModule: (DiModule) -> Unit = LivestreamChatFeatureScopedModule

/** A view model's factory made from the scope's module, with the lookup's parameters. */
internal abstract class ViewModelDefinition(protected val module: DiModule) : (ParametersHolder) -> ViewModelProvider.Factory {
    protected abstract fun create(paramsHolder: ParametersHolder): ViewModel

    /**
     * Each invoke returns a new factory that ignores modelClass; the cast to T is unchecked, so
     * callers must ask for the class the definition builds.
     */
    override fun invoke(paramsHolder: ParametersHolder) = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create(paramsHolder) as T
    }
}

internal class ChatMessagesViewModelDefinition(module: DiModule) : ViewModelDefinition(module) {
    /**
     * module.get() resolves the argument's type from the module at each create.
     */
    override fun create(paramsHolder: ParametersHolder) = ChatMessagesViewModel(module.get())
}

internal class ChatInputViewModelDefinition(module: DiModule) : ViewModelDefinition(module) {
    override fun create(paramsHolder: ParametersHolder) = ChatInputViewModel(module.get())
}

internal class EmojisViewModelDefinition(private val module: DiModule) : (ParametersHolder) -> ViewModelProvider.Factory {
    override fun invoke(paramsHolder: ParametersHolder): ViewModelProvider.Factory = EmojisViewModelFactory(paramsHolder, module)
}

internal class PinMessageViewModelDefinition(private val module: DiModule) : (ParametersHolder) -> ViewModelProvider.Factory {
    override fun invoke(paramsHolder: ParametersHolder): ViewModelProvider.Factory = PinMessageViewModelFactory(paramsHolder, module)
}
