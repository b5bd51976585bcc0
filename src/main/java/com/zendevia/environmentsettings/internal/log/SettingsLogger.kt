/*
 * Log writer for the environment settings code, under the EnvironmentSettings tag.
 */
package com.zendevia.environmentsettings.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class SettingsLogger : DefaultLogWriter {
    override val tag = "EnvironmentSettings"
}
