package com.zendevia.storyblock.internal

import com.zendevia.datatracking.Presentation
import com.zendevia.di.common.ParametersHolder

internal object PresentationFactory : (ParametersHolder) -> Presentation {
    /**
     * Always reports STORYBLOCK as the presentation, whatever parameters are passed.
     */
    override fun invoke(parametersHolder: ParametersHolder): Presentation {
        return Presentation.STORYBLOCK
    }
}
