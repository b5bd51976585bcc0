/*
 * Looks up the ShoppingImpl held by the component's scope, passing the given parameters. It throws
 * IllegalStateException when the scope has none.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.shopping.internal.ShoppingImpl

internal class ScopeDependencyResolver(
    private val component: ScopeComponent,
    private val parametersHolder: ParametersHolder
) : () -> ShoppingImpl {
    override fun invoke(): ShoppingImpl {
        val registry = component.scope
        val key = createKey("", ShoppingImpl::class.java)
        // error() throws instead of returning null, so callers always receive an instance or an
        // exception.
        return registry.provideOrNull(key, parametersHolder)
            ?: error("No value found for type ${ShoppingImpl::class.java}")
    }
}
