/*
 * Fills a DI module for a deep-link player activity. It binds the activity, the embed instance id
 * and the view options as single instances, then maps the PlayerActivityViewModel key to a factory
 * builder.
 */
package com.zendevia.player.pager

import android.app.Activity
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.viewoptions.ViewOptions

internal class DeepLinkPlayerActivityModuleInit(
    private val activity: Activity,
    private val embedInstanceId: String,
    private val viewOptions: ViewOptions
) : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.singleProvide(Activity::class.java, "") { activity }
        // The "embedInstanceId" qualifier here is the one the mapper and audio providers look up.
        module.singleProvide(String::class.java, "embedInstanceId") { embedInstanceId }
        module.singleProvide(ViewOptions::class.java, "") { viewOptions }
        // Registers the view model factory under the view model's key
        val key = createKey("", PlayerActivityViewModel::class.java)
        // Written straight into factories, so each request builds a new
        // PlayerActivityViewModelFactory carrying that request's parameters.
        module.factories[key] = { paramsHolder: ParametersHolder ->
            PlayerActivityViewModelFactory(paramsHolder, module)
        }
    }
}
