/*
 * Registers bindings on a DiModule: the logger as a single binding with an empty qualifier, and
 * the livestream player as a factory binding under a fixed qualifier, built by PlayerFactory over
 * the same module.
 */
package com.zendevia.livestream.singlehost.internal

import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogger

internal class ModuleSetup private constructor() : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.singleProvide(SingleHostLogger::class.java, "", LoggerProvider.instance)
        module.factoryProvide(
            LivestreamPlayer::class.java,
            "SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER",
            PlayerFactory(module)
        )
    }

    companion object {
        val instance = ModuleSetup()
    }
}
