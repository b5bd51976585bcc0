/*
 * Assembles a new AudioStateObservable on each call from three values resolved from the module and
 * passed on by name. Every lookup gets a new empty ParametersHolder, so the caller's parameters
 * never reach these dependencies.
 */
package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager

internal class AudioStateObservableFactory(private val module: DiModule) :
    (ParametersHolder) -> AudioStateObservable {

    override fun invoke(parametersHolder: ParametersHolder): AudioStateObservable {
        // The mute flag and the instance id are looked up under named keys, while the audio
        // manager uses the default key for its type.
        val muteOnLaunch = module.provide<Boolean>(
            createKey("MUTE_ON_LAUNCH_QUALIFIER"),
            ParametersHolder()
        )
        val globalAudioManager = module.provide<GlobalAudioManager>(
            createKey(),
            ParametersHolder()
        )
        val embedInstanceId = module.provide<String>(
            createKey("embedInstanceId"),
            ParametersHolder()
        )
        return AudioStateObservable(
            muteOnLaunch = muteOnLaunch,
            globalAudioManager = globalAudioManager,
            embedInstanceId = embedInstanceId
        )
    }
}
