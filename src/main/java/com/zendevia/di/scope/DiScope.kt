package com.zendevia.di.scope

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Modules that resolve each other's keys. A key is looked up in the modules, the last added first,
 * then in the parent scope, and last in the global scope.
 */
open class DiScope(val scopeId: String = UUID.randomUUID().toString()) {
    var parentScope: DiScope? = null

    private val modules = CopyOnWriteArrayList<DiModule>()

    fun module(module: DiModule) {
        module.diScope = this
        modules += module
    }

    fun module(block: DiModule.() -> Unit) = module(DiModule().also { it.diScope = this }.apply(block))

    fun <T> provide(key: Key<in T>, parametersHolder: ParametersHolder): T? = provideOrNull(key, parametersHolder)

    @Suppress("UNCHECKED_CAST")
    fun <T> provideOrNull(key: Key<in T>, parametersHolder: ParametersHolder): T? {
        for (module in modules.reversed()) {
            module.factories[key]?.let { return it(parametersHolder) as T? }
        }
        return (parentScope ?: GlobalDiScope.takeIf { it !== this })?.provideOrNull(key, parametersHolder)
    }
}

interface ScopeComponent {
    val scope: DiScope
}
