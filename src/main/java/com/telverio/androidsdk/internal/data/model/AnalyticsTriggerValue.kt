/*
 * Holds one analytics event as an immutable record that kotlinx.serialization can encode and
 * decode, carrying widget identity, page and client details, a timestamp, and the event's category
 * and type.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * Only cpGoToUrl has a default, so decoding fails if any other field is absent, while a missing
 * cpGoToUrl becomes null.
 */
@Serializable
data class AnalyticsTriggerValue(
    val eventOwner: String,
    val cpWidgetAlias: String,
    val cpWidgetType: String,
    val cpWidgetVersion: String,
    val eventWidgetWorkspaces: List<String>,
    val date: Long,
    val eventCategory: String,
    val cpTitle: String,
    val eventUrl: String,
    val cpBaseUrl: String,
    val cpScreenResolution: String,
    val cpScreenColor: String,
    val cpBrowserLanguage: String,
    val cpUserAgent: String,
    val hit: Boolean,
    val eventType: String,
    val cpGoToUrl: String? = null
)
