package com.zendevia.player.pager

import com.zendevia.common.feed.FeedElement
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.get
import com.zendevia.di.module.singleProvide
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.VideoFinishedReporter
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import com.zendevia.player.pager.optionmenu.OptionMenuSheetViewModelFactory
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel

/** The player screen's bindings: its pages over the feed and its current item, its logger, and its option menu. */
val playerPagerFeatureScopedModule: DiModule.() -> Unit = {
    singleProvide { PlayerFeedElementRepository(get()) }
    singleProvide<VideoFinishedReporter> { get<PlayerFeedElementRepository>() }
    // The pages' own item is the feed's current one (the first, if none was tapped).
    singleProvide<FeedElement> { get<PlayerFeedElementRepository>().run { feedElements.value[currentIndex.value.coerceAtLeast(0)] } }
    singleProvide { PlayerPagerLogger() }
    singleProvide { SubtitleHelper() }
    singleProvide {
        MoreOptionsViewHelper(get("SHARE_BUTTON_VISIBILITY_QUALIFIER"), get<PlayerUiOption>().videoDetailsOption.showCaption != false)
    }
    factories[createKey<PlayerPagerViewModel>()] = { PlayerPagerViewModelFactory(it, this) }
    factories[createKey<OptionMenuSheetViewModel>()] = { OptionMenuSheetViewModelFactory(it, this) }
}
