/*
 * Immutable feed story holding its id, analytics string, URLs, publish time as a Long, title,
 * poster, float-pair chapters and interactions.
 */
package com.telverio.androidsdk.internal.ui.feed.model

import com.telverio.androidsdk.internal.data.model.Interaction

internal data class FeedValue(
    val id: String,
    val analytics: String,
    val url: String,
    val lastPublishDate: Long,
    val urlImage: String,
    val title: String,
    val poster: String,
    val chapters: List<Pair<Float, Float>>,
    val interactions: List<Interaction>
)
