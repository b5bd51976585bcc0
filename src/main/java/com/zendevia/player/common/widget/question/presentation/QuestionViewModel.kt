/*
 * Merges the repository's question stream with the viewer's local input into one UI state, and
 * turns clicks into a two-step form. Submit either sends the answer at once or, when the question
 * requires an email, switches to the email step, after which send posts the answer with the email.
 * A second collector keeps the current question's id and email requirement for the click handlers.
 * A successful send resets all input, and the repository's answered flag then turns the state into
 * the thanks view.
 */
package com.zendevia.player.common.widget.question.presentation

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The question widget: the highlighted question's prompt and the viewer's answer, submitted (then their email, if the
 * question asks for it, sent with it); once answered, the thanks.
 */
class QuestionViewModel(
    observeQuestionUseCase: ObserveQuestionUseCase,
    private val sendQuestionAnswerUseCase: SendQuestionAnswerUseCase,
) : ViewModel() {
    /**
     * Holds the typed answer and email and the email-step flag. questionId ties the step to the
     * question it was started for.
     */
    private val input = MutableStateFlow(Input())

    /**
     * Starts eagerly with the default, hidden state. With no highlighted question, it falls back
     * to that default.
     */
    internal val uiState: StateFlow<QuestionUiState> = combine(observeQuestionUseCase(), input) { (state, collapsed), input ->
        val question = state?.question ?: return@combine QuestionUiState()
        val active = !state.isAnswered
        // The email step holds only for the question it began on. If it started on "q1" and the
        // host highlights "q2", the ids differ and the answer field shows again.
        val askingEmail = active && input.questionId == question.id && input.askingEmail
        // Send is enabled only while the email matches Patterns.EMAIL_ADDRESS, so an empty field
        // keeps it disabled.
        QuestionUiState(
            isVisible = true,
            isActive = active,
            isQuestionPromptVisible = true,
            questionPrompt = question.prompt,
            isAnswerInputVisible = active && !askingEmail,
            isEmailPromptVisible = askingEmail,
            isEmailInputVisible = askingEmail,
            isSubmitVisible = active && !askingEmail,
            isSubmitEnable = input.answer.isNotBlank(),
            isSendVisible = askingEmail,
            isSendEnable = Patterns.EMAIL_ADDRESS.matcher(input.email).matches(),
            isCollapsed = collapsed,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, QuestionUiState())

    /**
     * Holds the highlighted question's id and email requirement, or null when none is shown. The
     * click handlers read this rather than uiState.
     */
    private var question: Pair<String, Boolean>? = null

    init {
        // Updates question from every state the use case emits. Clicks before the first emission
        // do nothing.
        viewModelScope.launch { observeQuestionUseCase().collect { (state, _) -> question = state?.let { it.question.id to it.question.requiredEmailAddress } } }
    }

    fun onAnswerChanged(answer: String) {
        input.value = input.value.copy(answer = answer)
    }

    fun onEmailChanged(email: String) {
        input.value = input.value.copy(email = email)
    }

    /** Sends the answer, or first asks for the viewer's email if the question wants it. */
    fun onSubmitClicked() {
        // Does nothing while no question is shown.
        val (id, needsEmail) = question ?: return
        if (needsEmail) input.value = input.value.copy(questionId = id, askingEmail = true) else send(id, null)
    }

    fun onSendClicked() {
        val (id, _) = question ?: return
        // Sends the email as typed. The view enables this button only while the email matches the
        // pattern.
        send(id, input.value.email)
    }

    private fun send(id: String, email: String?) {
        // The answer is read before the coroutine starts, so later edits don't change what is
        // sent.
        val answer = input.value.answer
        viewModelScope.launch {
            // Only success resets the input, clearing the answer, the email and the step. On
            // failure the form keeps what was typed.
            if (sendQuestionAnswerUseCase(id, answer, email) == SendQuestionAnswerResult.Success) input.value = Input()
        }
    }

    private data class Input(val answer: String = "", val email: String = "", val questionId: String? = null, val askingEmail: Boolean = false)
}
