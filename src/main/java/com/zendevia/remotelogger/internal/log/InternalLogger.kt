/*
 * The remote logger's own logs, under the RemoteLogger tag.
 */
package com.zendevia.remotelogger.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class InternalLogger : DefaultLogWriter {
    override val tag = "RemoteLogger"
}
