/*
 * DI factory that returns the one Activity given at construction on every call, ignoring the
 * parameters holder.
 */
package com.zendevia.storyblock.internal

import android.app.Activity
import com.zendevia.di.common.ParametersHolder

internal class ActivityProviderFactory(
    val activity: Activity
) : (ParametersHolder) -> Activity {
    override fun invoke(parametersHolder: ParametersHolder): Activity {
        return activity
    }
}
