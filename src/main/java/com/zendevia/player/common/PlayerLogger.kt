package com.zendevia.player.common

import com.zendevia.logger.DefaultLogWriter

/** The player's log writer. */
interface PlayerLogger : DefaultLogWriter

/** The one player logger, bound as PlayerLogger in the player's scopes. */
object PlayerLoggerProvider : PlayerLogger {
    override val tag = "Player"
}
