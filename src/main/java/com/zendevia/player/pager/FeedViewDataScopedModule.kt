package com.zendevia.player.pager

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.di.module.DiModule
import com.zendevia.di.module.get
import com.zendevia.di.module.singleProvide
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

/**
 * What a feed view's scope tells its players and tracking, as a story block's own module does for it: it is not a
 * story block (its players show full screen), its presentation, and the channel and playlist of its feed.
 */
val feedViewDataScopedModule: DiModule.() -> Unit = {
    singleProvide("IS_STORY_BLOCK_SCOPE_QUALIFIER") { false }
    singleProvide { StoryBlockCompactStateProvider(false) }
    singleProvide { Presentation.FEED }
    singleProvide("CHANNEL_ID_QUALIFIER") { get<FeedResourceInfoProvider>().channelId }
    singleProvide("PLAYLIST_ID_QUALIFIER") { get<FeedResourceInfoProvider>().playlistId }
}

/** The players' orchestrator of a feed's scope, with its analytics mapper and sound state. */
internal val playerOrchestratorScopedModule: (DiModule) -> Unit = PlayerOrchestratorScopedModuleInit
