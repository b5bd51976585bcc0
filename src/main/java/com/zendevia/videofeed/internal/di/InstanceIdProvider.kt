/*
 * Returns the captured instance id for every DI lookup, ignoring the lookup parameters.
 */
package com.zendevia.videofeed.internal.di

import com.zendevia.di.common.ParametersHolder

internal class InstanceIdProvider(private val value: String) : (ParametersHolder) -> String {
    override fun invoke(it: ParametersHolder): String {
        return value
    }
}
