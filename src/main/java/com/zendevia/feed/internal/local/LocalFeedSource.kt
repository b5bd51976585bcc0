package com.zendevia.feed.internal.local

/** Where a feed's loaded items are kept. */
internal interface LocalFeedSource

internal typealias LocalCache = LocalFeedStore
