package com.zendevia.player.pager.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The player screen's log writer. */
class PlayerPagerLogger : DefaultLogWriter {
    override val tag = "PlayerPager"
}
