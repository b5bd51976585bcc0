package com.zendevia.player.pager.livestreamplayer.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The livestream player's log writer; its tag names the part that writes ("Livestream Replay Poll"). */
internal class LivestreamLogger(vararg tags: String) : DefaultLogWriter {
    override val tag = (listOf("Livestream") + tags).joinToString(" ")
}
