package com.zendevia.player.pager.livestreamplayer.internal.utils

import androidx.core.util.Pools
import java.util.LinkedList

/** Lists reused for the chunks of a chunked flow: a consumer done with a chunk releases it, cleared. */
internal class PoolUtil private constructor() {
    val pool = Pools.SynchronizedPool<LinkedList<*>>(8)

    companion object {
        val instance = PoolUtil()
    }
}
