/*
 * DI factory whose every call yields true, whatever parameters are passed.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder

internal object AlwaysTrueFactory : (ParametersHolder) -> Boolean {
    override fun invoke(parametersHolder: ParametersHolder): Boolean {
        return true
    }
}
