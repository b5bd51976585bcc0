/*
 * Supplies the Gson instance registered in the global dependency scope for the given parameters,
 * and throws IllegalStateException through error when none is found.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.google.gson.Gson

internal class GsonProvider(
    private val holder: ParametersHolder
) : Function0<Gson> {

    override fun invoke(): Gson {
        return GlobalDiScope.provide(createKey("", Gson::class.java), holder)
            ?: error("No value found for type " + Gson::class.java)
    }

}
