/*
 * DI factory that creates a new StoryBlockCompactStateProvider on every call, always constructed
 * with true and ignoring its parameters.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

internal object CompactStateProviderFactory : (ParametersHolder) -> StoryBlockCompactStateProvider {
    override fun invoke(parametersHolder: ParametersHolder): StoryBlockCompactStateProvider {
        return StoryBlockCompactStateProvider(true)
    }
}
