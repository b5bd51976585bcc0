package com.zendevia.di.common

/** What a binding is found by: its type and a qualifier ("" for none). Primitive types are keyed by their boxed class. */
data class Key<T>(val qualifier: String, val clazz: Class<T>)

fun <T> createKey(qualifier: String, clazz: Class<T>): Key<T> = Key(qualifier, clazz)

inline fun <reified T> createKey(qualifier: String = ""): Key<T> = Key(qualifier, T::class.java)

/** A value handed to a factory at lookup time, found by its type and qualifier. */
class DiParameter(val value: Any?, val qualifier: String = "")

class ParametersHolder(val parameters: List<DiParameter> = emptyList()) {
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(clazz: Class<T>, qualifier: String = ""): T? =
        parameters.firstOrNull { it.qualifier == qualifier && clazz.isInstance(it.value) }?.value as T?

    inline fun <reified T> getOrNull(qualifier: String = ""): T? = getOrNull(T::class.java, qualifier)
}

/** A factory written as an object; it is stored with the lambdas of a module. */
interface TypeFactory<T> : (ParametersHolder) -> T {
    fun build(paramsHolder: ParametersHolder): T

    override fun invoke(p1: ParametersHolder): T = build(p1)
}
