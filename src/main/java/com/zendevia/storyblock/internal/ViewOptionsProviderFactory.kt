/*
 * DI factory returning the same ViewOptions instance given at construction on every call, ignoring
 * its parameters.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.viewoptions.ViewOptions

internal class ViewOptionsProviderFactory(
    val options: ViewOptions
) : (ParametersHolder) -> ViewOptions {
    override fun invoke(parametersHolder: ParametersHolder): ViewOptions {
        return options
    }
}
