package com.zendevia.storyblock.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The story block's log. */
class DefaultLogger : DefaultLogWriter {
    override val tag = "FwStoryBlockView"
}
