/*
 * DI factory returning the one String fixed at construction, whatever parameters it gets.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder

internal class StringProviderFactory(
    val value: String
) : (ParametersHolder) -> String {
    override fun invoke(parametersHolder: ParametersHolder): String {
        return value
    }
}
