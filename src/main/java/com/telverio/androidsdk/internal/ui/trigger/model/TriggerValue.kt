package com.telverio.androidsdk.internal.ui.trigger.model

/** Representation of a Join Trigger */
internal data class TriggerValue(
    val id: String,
    val analyticsId: String,
    val label: String,
    val url: String,
    val lastPublishDate: Long,
    val thumbnail: String,
    val coverType: String,
    val chapters: List<ChapterValue>
)
