/*
 * Parses a Text payload and copies the first final word's text into the player's transcription
 * state; being a suspend function of a scope, it can be launched directly.
 */
package com.zendevia.livestream.multihost.internal

import com.zendevia.livestream.multihost.Text
import kotlinx.coroutines.CoroutineScope

internal class FinalWordCollector(
    private val player: MultihostLivestreamPlayer,
    private val payload: ByteArray?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        if (payload == null) return
        Text
            .parseFrom(payload)
            .wordsList
            .filter { it.isFinal }
            .forEach { word ->
                player.transcriptionState.value = word.text
                // Returns from collect, so later final words are ignored.
                return
            }
    }
}
