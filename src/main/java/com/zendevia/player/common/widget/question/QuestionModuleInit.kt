/*
 * Registers the question feature's objects on a DiModule under keys with an empty qualifier. Each
 * of the two use-case factories resolves three things from the same module when the factory runs:
 * the SDK state provider, the video info provider and the question repository. The view model
 * entry stores a builder that returns a ViewModelProvider.Factory. That factory resolves both use
 * cases from the module at create time. Because of this, those use cases and their three
 * dependencies must be registered in the module before the view model is created.
 */
package com.zendevia.player.common.widget.question

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel

internal object QuestionModuleInit : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.factoryProvide(ObserveQuestionUseCase::class.java, "") {
            ObserveQuestionUseCase(
                componentSdkStateProvider = module.provide(createKey("", ComponentSdkStateProvider::class.java), ParametersHolder()),
                videoInfoProvider = module.provide(createKey("", ComponentVideoInfoProvider::class.java), ParametersHolder()),
                questionRepository = module.provide(createKey("", QuestionRepository::class.java), ParametersHolder())
            )
        }
        module.factoryProvide(SendQuestionAnswerUseCase::class.java, "") {
            SendQuestionAnswerUseCase(
                componentSdkStateProvider = module.provide(createKey("", ComponentSdkStateProvider::class.java), ParametersHolder()),
                videoInfoProvider = module.provide(createKey("", ComponentVideoInfoProvider::class.java), ParametersHolder()),
                questionRepository = module.provide(createKey("", QuestionRepository::class.java), ParametersHolder())
            )
        }
        // Registers a ViewModelProvider.Factory builder for QuestionViewModel
        val key: Key<QuestionViewModel> = createKey("", QuestionViewModel::class.java)
        // The paramsHolder argument is not used. modelClass is not consulted either: every create
        // call builds a new QuestionViewModel and casts it to the requested T.
        module.factories.put(key, { paramsHolder: ParametersHolder ->
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return QuestionViewModel(
                        observeQuestionUseCase = module.provide(createKey("", ObserveQuestionUseCase::class.java), ParametersHolder()),
                        sendQuestionAnswerUseCase = module.provide(createKey("", SendQuestionAnswerUseCase::class.java), ParametersHolder())
                    ) as T
                }
            }
        })
    }
}
