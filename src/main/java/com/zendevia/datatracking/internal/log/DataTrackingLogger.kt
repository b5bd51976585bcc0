/*
 * Writes the data tracking module's log lines under one tag.
 */
package com.zendevia.datatracking.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class DataTrackingLogger : DefaultLogWriter {
    override val tag = "DataTracking"
}
