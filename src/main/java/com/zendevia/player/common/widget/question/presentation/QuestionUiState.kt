/*
 * Immutable snapshot of the question widget's prompt text and its visibility and enablement flags,
 * with every flag defaulting to false.
 */
package com.zendevia.player.common.widget.question.presentation

/**
 * A default instance is fully hidden and has no prompt; as a data class it changes through copy()
 * and compares all twelve fields.
 */
internal data class QuestionUiState(
    val isVisible: Boolean = false,
    val isActive: Boolean = false,
    val isQuestionPromptVisible: Boolean = false,
    val questionPrompt: String? = null,
    val isAnswerInputVisible: Boolean = false,
    val isEmailPromptVisible: Boolean = false,
    val isEmailInputVisible: Boolean = false,
    val isSubmitVisible: Boolean = false,
    val isSubmitEnable: Boolean = false,
    val isSendVisible: Boolean = false,
    val isSendEnable: Boolean = false,
    val isCollapsed: Boolean = false,
)
