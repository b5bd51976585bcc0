package com.zendevia.player.common

import com.zendevia.di.module.DiModule

/** The player's common bindings (its logger, the item's shared view model, the play button's view model), for one scope. */
fun playerCommonFeatureScopedModule(): (DiModule) -> Unit = PlayerCommonModuleInit
