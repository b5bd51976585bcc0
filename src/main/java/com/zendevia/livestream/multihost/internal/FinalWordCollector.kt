package com.zendevia.livestream.multihost.internal

import com.zendevia.livestream.multihost.Text

internal class FinalWordCollector(
    private val player: MultihostLivestreamPlayer,
    private val payload: ByteArray
) {
    /**
     * Publishes only the first final word. With no final word, the state is unchanged.
     */
    suspend fun collect() {
        Text
            .parseFrom(payload)
            .wordsList
            .filter { it.isFinal }
            .forEach { word ->
                player.transcriptionState.value = word.text
                return
            }
    }
}
