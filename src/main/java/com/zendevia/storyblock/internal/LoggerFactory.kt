/*
 * DI factory producing a fresh DefaultLogger on each call, and the parameters holder is never
 * read.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.storyblock.internal.log.DefaultLogger

internal object LoggerFactory : (ParametersHolder) -> DefaultLogger {
    override fun invoke(parametersHolder: ParametersHolder): DefaultLogger {
        return DefaultLogger()
    }
}
