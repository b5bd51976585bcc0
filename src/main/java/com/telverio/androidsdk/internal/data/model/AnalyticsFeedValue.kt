/*
 * Holds one analytics event record as a kotlinx.serialization data class, so a generated
 * serializer can encode and decode its story, page, screen and event fields together.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the name storyWorkspace for eventWidgetWorkspaces, and ctaType and
 * cpErrorMessage default to null, so input lacking those two still decodes.
 */
@Serializable
data class AnalyticsFeedValue (
    val storyPageCount: Int,
    val storyPageEngagementCount: Int,
    val eventOwner: String,
    val storyId: String,
    val storySlug: String,
    @SerialName("storyWorkspace")
    val eventWidgetWorkspaces: String,
    val date: Long,
    val eventCategory: String,
    val cpIndex: Int,
    val cpTitle: String,
    val eventUrl: String,
    val cpDocumentReferrer: String,
    val cpScreenResolution: String,
    val cpScreenColor: String,
    val cpBrowserLanguage: String,
    val cpUserAgent: String,
    val hit: Boolean?,
    val eventType: String,
    val ctaType: String? = null,
    val cpErrorMessage: String? = null
)
