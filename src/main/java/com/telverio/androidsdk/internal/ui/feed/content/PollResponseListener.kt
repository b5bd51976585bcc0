package com.telverio.androidsdk.internal.ui.feed.content

import com.telverio.androidsdk.internal.data.model.BinaryPollInteraction
import com.telverio.androidsdk.internal.data.model.BinaryPollInteractionData
import com.telverio.androidsdk.internal.ui.feed.interaction.poll.binary.BinaryPollView

/**
 * Called with the chosen answer of a binary poll: sends the response and shows the result.
 */
internal class PollResponseListener(
    private val player: ContentPlayer,
    private val interaction: BinaryPollInteraction,
    private val view: BinaryPollView,
    private val data: BinaryPollInteractionData,
) : (Int) -> Unit {

    /**
     * Sends the chosen answer under the poll's id, then shows the result for that same id and
     * value, with percentages only if the poll data enables them.
     */
    override fun invoke(value: Int) {
        player.viewModel.sendPollResponse(interaction.id, value)
        view.displayResult(data.showPercentageAnswers, interaction.id, value)
    }
}
