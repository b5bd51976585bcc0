/*
 * Gives the DI container a StoryBlockViewModelFactory, creating it on the first build and
 * returning that same instance afterwards.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.module.DiModule

internal class StoryBlockViewModelTypeFactory(private val module: DiModule) : TypeFactory<Any> {
    private var cachedFactory: StoryBlockViewModelFactory? = null

    override fun build(paramsHolder: ParametersHolder): Any {
        // Later calls return the cached factory, so only the first call's paramsHolder ever
        // reaches a constructor.
        return if (cachedFactory == null) {
            StoryBlockViewModelFactory(paramsHolder, module)
                .also { cachedFactory = it }
        } else {
            cachedFactory!!
        }
    }
}
