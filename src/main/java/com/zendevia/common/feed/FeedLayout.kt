package com.zendevia.common.feed

/** How a feed's items are laid out: a grid, a row, or a column. */
enum class FeedLayout { GRID, HORIZONTAL, VERTICAL }

/** Where an item's title shows: over its thumbnail ([NESTED]) or under it ([STACKED]). */
enum class FeedTitlePosition { STACKED, NESTED }
