/*
 * Supplies a DI provider function that ignores its parameters and builds a new SingleHostLogger on
 * each call; one shared instance of the provider is exposed.
 */
package com.zendevia.livestream.singlehost.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogger

internal class LoggerProvider private constructor() : (ParametersHolder) -> SingleHostLogger {
    override fun invoke(parametersHolder: ParametersHolder): SingleHostLogger {
        return SingleHostLogger()
    }

    companion object {
        val instance = LoggerProvider()
    }
}
