package com.zendevia.player.pager.optionmenu

import com.zendevia.di.module.DiModule
import com.zendevia.di.module.get
import com.zendevia.di.module.singleProvide
import com.zendevia.player.common.ShareContentHelper
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.share.ShareResourceProvider

/** What sharing the current item needs: the share sheet's texts, the sheet opened from the activity, and the use case. */
val shareFeatureScopedModule: DiModule.() -> Unit = {
    singleProvide { ShareResourceProvider(get()) }
    singleProvide { ShareContentHelper(get()) }
    factoryProvide(ShareCurrentContentUseCase::class.java, "", ShareCurrentContentUseCaseFactory(this))
}
