package com.zendevia.storyblock.internal

/**
 * Content is shown before the feed loads. Loading state is emitted only after loadFeed returns.
 */
internal suspend fun StoryBlockViewModel.startup() {
    emitEvent(StoryBlockHiddenState.INSTANCE)

    emitEvent(StoryBlockContentState.INSTANCE)
    loadFeed()
    emitEvent(StoryBlockLoadingState.INSTANCE)
}
