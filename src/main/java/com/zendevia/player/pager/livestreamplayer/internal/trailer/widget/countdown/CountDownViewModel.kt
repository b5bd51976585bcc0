/*
 * Turns a goal time into a StateFlow of countdown states, started eagerly in viewModelScope, null
 * until the first state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformWhile

/** The countdown to a livestream's start ([goalDateTime]), worked out again each second until it passed. */
internal class CountDownViewModel(
    val timeHelper: TimeHelper,
    val goalDateTime: Long,
    val localeProvider: LocaleProvider,
) : ViewModel() {
    val uiState: StateFlow<CountDownUiState?> = flow {
        val ticks = CountDownUiStateCollector(this, this@CountDownViewModel)
        while (true) {
            // Each tick goes to the collector, which is built around this flow, so the states come
            // from it; after the first Passed, transformWhile stops and cancels this loop.
            ticks.emit(Unit)
            delay(1000)
        }
    }.transformWhile { emit(it); it != CountDownUiState.Passed }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
