/*
 * Keeps bindings as functions from a ParametersHolder to a value, keyed by qualifier and class.
 * singleProvide, factoryProvide and viewModel write into factories; provideOrNull reads it and
 * falls back to the owning scope or the global scope, and provide throws on null. The reified
 * forms build the key from the type and pass empty parameters.
 */
package com.zendevia.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope

/**
 * A set of bindings. A single is built on its first lookup and kept by the module; a factory builds
 * on every lookup. A key this module lacks is looked up in its scope (its other modules, then the
 * parent scopes), or in the global scope when the module is in none.
 */
open class DiModule {
    /**
     * Set by DiScope.module; while null, keys missing here are looked up in GlobalDiScope.
     */
    var diScope: DiScope? = null

    /**
     * DiScope reads this map directly for each module; registering a key again replaces the
     * earlier binding.
     */
    val factories: MutableMap<Key<*>, (ParametersHolder) -> Any?> = java.util.concurrent.ConcurrentHashMap()

    /**
     * Guarded by its own monitor; it keeps null results too, so a single whose factory returned
     * null is not rebuilt.
     */
    private val singles = mutableMapOf<Key<*>, Any?>()

    fun <T> singleProvide(clazz: Class<T>, qualifier: String, factory: (ParametersHolder) -> T) {
        val key = Key(qualifier, clazz)
        // The first lookup builds and stores the value; later lookups return it and ignore their
        // parameters.
        factories[key] = { parameters ->
            synchronized(singles) {
                // The check and the build share one lock, so concurrent first lookups build the
                // value once.
                if (key in singles) singles[key] else factory(parameters).also { singles[key] = it }
            }
        }
    }

    /**
     * No caching: every lookup calls factory with that lookup's parameters.
     */
    fun <T> factoryProvide(clazz: Class<T>, qualifier: String, factory: (ParametersHolder) -> T) {
        factories[Key(qualifier, clazz)] = factory
    }

    /**
     * Throws IllegalStateException naming the class and qualifier.
     */
    fun <T> provide(key: Key<in T>, parametersHolder: ParametersHolder): T =
        provideOrNull(key, parametersHolder) ?: error("Nothing provides ${key.clazz.name} \"${key.qualifier}\"")

    /**
     * The cast is unchecked; a null from this module's own factory also falls through to the
     * scope.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> provideOrNull(key: Key<in T>, parametersHolder: ParametersHolder): T? =
        factories[key]?.invoke(parametersHolder) as T?
            ?: (diScope ?: GlobalDiScope).provideOrNull(key, parametersHolder)

    // The same as the extensions below, as members: a module's block reaches them without imports.
    inline fun <reified T> get(qualifier: String = ""): T = provide(createKey<T>(qualifier), ParametersHolder())

    inline fun <reified T> provide(qualifier: String = ""): T = provide(createKey<T>(qualifier), ParametersHolder())

    /**
     * The wrapper passes this module as the factory's receiver, so its body can call get for other
     * bindings.
     */
    inline fun <reified T> singleProvide(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
        singleProvide(T::class.java, qualifier) { factory(this, it) }

    inline fun <reified T> factoryProvide(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
        factoryProvide(T::class.java, qualifier) { factory(this, it) }

    inline fun <reified T> single(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
        singleProvide(T::class.java, qualifier) { factory(this, it) }

    inline fun <reified T> factory(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
        factoryProvide(T::class.java, qualifier) { factory(this, it) }

    /** A view model: its key gives a ViewModelProvider.Factory that builds it with the lookup's parameters. */
    inline fun <reified T : ViewModel> viewModel(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) {
        // Each lookup builds a new ViewModelProvider.Factory holding that lookup's parameters; its
        // create calls factory again on every call and ignores modelClass.
        factories[createKey<T>(qualifier)] = { parameters ->
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <V : ViewModel> create(modelClass: Class<V>): V = factory(this@DiModule, parameters) as V
            }
        }
    }
}

fun <T> DiModule.provide(key: Key<in T>, paramsHolder: ParametersHolder): T = provide(key, parametersHolder = paramsHolder)

inline fun <reified T> DiModule.provide(qualifier: String = ""): T = provide(createKey<T>(qualifier), ParametersHolder())

inline fun <reified T> DiModule.provideOrNull(qualifier: String = ""): T? = provideOrNull(createKey<T>(qualifier), ParametersHolder())

inline fun <reified T> DiModule.get(qualifier: String = ""): T = provide(qualifier)

inline fun <reified T> DiModule.singleProvide(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
    singleProvide(T::class.java, qualifier) { factory(this, it) }

inline fun <reified T> DiModule.factoryProvide(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
    factoryProvide(T::class.java, qualifier) { factory(this, it) }

inline fun <reified T> DiModule.single(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
    singleProvide(qualifier, factory)

inline fun <reified T> DiModule.factory(qualifier: String = "", noinline factory: DiModule.(ParametersHolder) -> T) =
    factoryProvide(qualifier, factory)

/**
 * The module has no scope, so keys it lacks go to GlobalDiScope until a scope adopts it.
 */
fun module(block: DiModule.() -> Unit): DiModule = DiModule().apply(block)
