/*
 * Batches the items of a Flow into lists of at most maxSize, emitting at most one list per
 * checkIntervalMillis. One coroutine feeds upstream items into a bounded Channel, whose send
 * suspends once maxSize items are waiting. A second coroutine loops: it waits out the interval,
 * then calls getChunk, which suspends for the first item and then drains what is already buffered.
 */
package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.util.LinkedList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal fun <T> Flow<T>.chunked(
    maxSize: Int,
    checkIntervalMillis: Long = 0
): Flow<List<T>> {
    val channel = Channel<T>(maxSize)

    return channelFlow {
        launch {
            collect { item ->
                channel.send(item)
            }
        }
        launch {
            // lastExecuted starts at 0, so the first pass reads a chunk at once. For example, with
            // a 500 ms interval and 200 ms elapsed, the loop delays 301 ms, and the extra 1 ms
            // makes the next check pass.
            var lastExecuted = 0L
            while (isActive) {
                val now = System.currentTimeMillis()
                // read at most one chunk per checkIntervalMillis, waiting out the rest of it
                if (now - lastExecuted <= checkIntervalMillis) {
                    delay(checkIntervalMillis - (now - lastExecuted) + 1)
                    continue
                }
                lastExecuted = now

                // Empty lists are not sent downstream.
                val items = getChunk(channel, maxSize)
                if (items.isNotEmpty()) {
                    send(items)
                }
            }
        }
    }
}

// Waits for one item, then drains whatever is already buffered, up to maxChunkSize items.
private suspend fun <T> getChunk(
    channel: Channel<T>,
    maxChunkSize: Int,
): List<T> {
    // A LinkedList from the pool is reused when one is available; otherwise a new LinkedList is
    // made.
    val list = PoolUtil.instance.pool
        .acquire() as? LinkedList<T> ?: LinkedList()

    // receiveCatching suspends until an item arrives. If the channel is closed, it yields null and
    // the list comes back empty.
    var item = channel.receiveCatching().getOrNull()

    while (item != null) {
        list += item

        if (list.size >= maxChunkSize) {
            break
        }

        // tryReceive does not suspend, so an empty buffer ends the chunk early.
        item = channel.tryReceive().getOrNull()
    }

    return list
}
