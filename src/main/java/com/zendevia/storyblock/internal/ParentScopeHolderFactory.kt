/*
 * Public DI factory returning a new ParentScopeHolder per call, built with no arguments and
 * ignoring its parameters.
 */
package com.zendevia.storyblock.internal

import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder

object ParentScopeHolderFactory : (ParametersHolder) -> ParentScopeHolder {
    override fun invoke(parametersHolder: ParametersHolder): ParentScopeHolder {
        return ParentScopeHolder()
    }
}
