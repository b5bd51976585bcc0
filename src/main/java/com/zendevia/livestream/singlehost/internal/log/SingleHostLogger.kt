/*
 * Supplies DefaultLogWriter's helpers with the single-host player's tag on every line.
 */
package com.zendevia.livestream.singlehost.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class SingleHostLogger : DefaultLogWriter {
    override val tag = "Livestream:Player:Singlehost"
}
