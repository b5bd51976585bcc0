/*
 * Builds an AudioStateObservable by resolving a mute-on-launch flag, the global audio manager and
 * the embed instance id from the DI module. The passed parameters go unused, and the values are
 * handed to the constructor in this order.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager

internal class AudioStateObservableProvider(private val module: DiModule) : (ParametersHolder) -> AudioStateObservable {
    override fun invoke(it: ParametersHolder): AudioStateObservable {
        // javaObjectType makes the key name java.lang.Boolean rather than primitive boolean, and
        // the lookup matches only a flag registered under that class and qualifier.
        val shouldMuteOnLaunch: Boolean = module.provide(
            createKey("MUTE_ON_LAUNCH_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        )
        val globalAudioManager: GlobalAudioManager = module.provide(
            createKey("", GlobalAudioManager::class.java),
            ParametersHolder()
        )
        val embedInstanceId: String = module.provide(
            createKey("embedInstanceId", String::class.java),
            ParametersHolder()
        )
        return AudioStateObservable(shouldMuteOnLaunch, globalAudioManager, embedInstanceId)
    }
}
