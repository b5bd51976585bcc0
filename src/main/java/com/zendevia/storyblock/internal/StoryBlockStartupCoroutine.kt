package com.zendevia.storyblock.internal

/**
 * Content is shown before the feed loads, and the loading state while it loads, until loadFeed
 * emits its result.
 */
internal suspend fun StoryBlockViewModel.startup() {
    emitEvent(StoryBlockHiddenState.INSTANCE)

    emitEvent(StoryBlockContentState.INSTANCE)
    emitEvent(StoryBlockLoadingState.INSTANCE)
    loadFeed()
}
