package com.zendevia.player.common.widget.poll.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.poll.domain.usecase.SendPollInteractionUseCase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The poll widget: the highlighted poll's prompt and options, and its tally once the viewer voted
 * (from the start for a permanent poll). A tap on an option votes for it.
 */
internal class PollViewModel(
    private val isPollPermanent: Boolean,
    observePollUseCase: ObservePollUseCase,
    private val sendPollInteractionUseCase: SendPollInteractionUseCase,
) : ViewModel() {
    val uiState: StateFlow<PollUiState> = observePollUseCase().map { state ->
        if (state == null) PollUiState() else PollUiState(
            isVisible = true,
            pollId = state.poll.id,
            prompt = state.poll.prompt,
            options = state.poll.options.map { PollOptionUiState(it.text, it.text == state.answer, state.tally.options[it.text] ?: 0) },
            isTally = isPollPermanent || state.answer != null,
            total = state.tally.total,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PollUiState())

    /** Votes for the option at [index] of the poll shown. */
    fun onOptionClicked(index: Int) {
        val state = uiState.value
        viewModelScope.launch { sendPollInteractionUseCase(state.pollId, state.options.getOrNull(index)?.text) }
    }
}

internal data class PollUiState(
    val isVisible: Boolean = false,
    val pollId: String? = null,
    val prompt: String = "",
    val options: List<PollOptionUiState> = emptyList(),
    val isTally: Boolean = false,
    val total: Int = 0,
)

internal data class PollOptionUiState(val text: String, val isSelected: Boolean, val tally: Int)
