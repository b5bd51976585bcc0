/*
 * Builds modules and scopes by applying a block to a new instance, and defers a typed lookup in a
 * component's scope until the value is first read.
 */
package com.zendevia.di.functions

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent

fun module(block: DiModule.() -> Unit): DiModule = DiModule().apply(block)

fun scope(block: DiScope.() -> Unit): DiScope = DiScope().apply(block)

inline fun <reified T> ScopeComponent.lazyInject(
    qualifier: String = "",
    parametersHolder: ParametersHolder = ParametersHolder(),
): Lazy<T> = lazy {
    // Runs once, on the first read of the Lazy; a missing binding throws at that point, not at
    // declaration.
    scope.provide(createKey<T>(qualifier), parametersHolder) ?: error("Nothing provides ${T::class.java.name} \"$qualifier\"")
}
