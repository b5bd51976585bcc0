package com.zendevia.videofeed.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The video feed view's log. */
class VideoFeedLogger : DefaultLogWriter {
    override val tag = "FwVideoFeedView"
}
