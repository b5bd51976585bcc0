/*
 * Immutable record of one story's id, title, chapter count, interaction count and a chapter index.
 */
package com.telverio.androidsdk.internal.ui.feed.model

data class FeedAnalyticsValue(
    val id: String,
    val chapterCount: Int,
    val interactionCount: Int,
    val title: String,
    val chapterIndex: Int
)
