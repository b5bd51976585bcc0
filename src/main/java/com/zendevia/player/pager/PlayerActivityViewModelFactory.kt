/*
 * Builds a PlayerActivityViewModel for whatever class is asked, casting it to T. The embed
 * instance id and picture-in-picture flag come from qualified bindings, and the orchestrator and
 * pip commander come from unqualified ones.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.provide
import com.zendevia.player.pager.internal.PlayerActivityViewModel

/** Builds the player screen's view model from the module's bindings (whatever class is asked for). */
class PlayerActivityViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule,
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast holds only when the caller asks for PlayerActivityViewModel or one of its
     * supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerActivityViewModel(
        embedInstanceId = module.provide("embedInstanceId"),
        isPipEnabled = module.provide("ENABLE_PIP_MODE_QUALIFIER"),
        orchestrator = module.provide(),
        pipCommander = module.provide(),
    ) as T
}
