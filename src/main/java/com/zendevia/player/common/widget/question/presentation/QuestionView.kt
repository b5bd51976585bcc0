/*
 * Inflates the question layout hidden. On init it binds its DI scope and makes both text fields
 * push every edit into the view model. It also wires the submit and send buttons to the view
 * model's click handlers. It then collects the view model's state in the owner's lifecycle scope
 * to toggle each child's visibility and enabled flag. Input flows up as edits and clicks, and
 * state flows back down; the view keeps nothing of its own.
 */
package com.zendevia.player.common.widget.question.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.R
import com.zendevia.player.common.widget.question.QuestionFeatureScopeInit
import kotlinx.coroutines.launch

/** The question widget: the highlighted question, its answer and email fields and their buttons, then the thanks. */
class QuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {
    /**
     * Builds a fresh scope and passes it to QuestionFeatureScopeInit to fill it.
     */
    override val scope: DiScope = DiScope().also(QuestionFeatureScopeInit)
    override val view: View = this

    private val viewModel by lazyViewModel<QuestionViewModel>()

    init {
        inflate(context, R.layout.fw_player_common__view_question, this)
        // Stays hidden until a state with a highlighted question arrives.
        isVisible = false
    }

    /** Shows the questions of the item whose scope holds the view, while [owner] lives. */
    fun init(owner: LifecycleOwner) {
        bindDiToViewLifecycle()
        // Every keystroke reaches the view model, which keeps submit enabled only while the answer
        // is not blank.
        val answer = findViewById<EditText>(R.id.answer).apply { doAfterTextChanged { viewModel.onAnswerChanged(it.toString()) } }
        val email = findViewById<EditText>(R.id.email).apply { doAfterTextChanged { viewModel.onEmailChanged(it.toString()) } }
        val submit = findViewById<View>(R.id.submit).apply { setOnClickListener { viewModel.onSubmitClicked() } }
        val send = findViewById<View>(R.id.send).apply { setOnClickListener { viewModel.onSendClicked() } }
        val prompt = findViewById<TextView>(R.id.prompt)
        val enterEmail = findViewById<View>(R.id.enterEmail)
        val thanks = findViewById<View>(R.id.thanks)
        owner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                isVisible = state.isVisible && !state.isCollapsed
                prompt.isVisible = state.isQuestionPromptVisible
                prompt.text = state.questionPrompt
                answer.isVisible = state.isAnswerInputVisible
                enterEmail.isVisible = state.isEmailPromptVisible
                email.isVisible = state.isEmailInputVisible
                submit.isVisible = state.isSubmitVisible
                submit.isEnabled = state.isSubmitEnable
                send.isVisible = state.isSendVisible
                send.isEnabled = state.isSendEnable
                // Thanks shows once the highlighted question is answered.
                thanks.isVisible = state.isVisible && !state.isActive
                // Clearing the field fires doAfterTextChanged, which sends an empty answer to the
                // view model. This runs on every emission while the question is answered.
                if (!state.isActive) answer.text = null
            }
        }
    }
}
