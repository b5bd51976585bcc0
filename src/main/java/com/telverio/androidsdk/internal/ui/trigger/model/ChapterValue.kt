/*
 * Holds a chapter's start and end floats, with no range checks.
 */
package com.telverio.androidsdk.internal.ui.trigger.model

internal data class ChapterValue(
    val start: Float,
    val end: Float
)
