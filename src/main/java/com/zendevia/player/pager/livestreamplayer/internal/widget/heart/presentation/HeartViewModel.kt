package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import com.zendevia.utility.SingleEventFlow

/** The hearts that float up the livestream: the viewers' batches from the channel, and one for each tap of the viewer's own. */
internal class HeartViewModel(dataSource: LivestreamHeartDataSource) : ViewModel() {
    private val tapped = SingleEventFlow<Int>()

    /** How many hearts to send up, batch by batch. */
    val hearts: SharedFlow<Int> = merge(dataSource.heartEventFlow.map { it.batchCount }, tapped)
        .shareIn(viewModelScope, SharingStarted.Eagerly)

    fun onHeartClicked() {
        tapped.tryEmit(1)
    }
}
