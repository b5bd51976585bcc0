package com.zendevia.common

import com.zendevia.di.module.DiModule
import com.zendevia.di.module.singleProvide
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.pip.PipSession

/** What every feed's and story block's players share app-wide: the picture-in-picture state and the sound. */
val playerCoreScopedModule: DiModule.() -> Unit = {
    singleProvide<PipObservable> { PipSession }
    singleProvide<PipCommander> { PipSession }
    singleProvide { GlobalAudioManager }
}
