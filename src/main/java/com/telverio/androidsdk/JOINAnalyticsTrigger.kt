/*
 * Carries one widget trigger analytics event, delivered through onTriggerAnalyticsCallback, with
 * eventCategory defaulting to "widget".
 */
package com.telverio.androidsdk

/**
 * storyClicked stays null unless the caller supplies it.
 */
data class JOINAnalyticsTrigger(val eventOwner: String,
                                val cpWidgetAlias: String,
                                val cpWidgetVersion: String,
                                val date: Long,
                                val eventCategory: String = "widget",
                                val eventType: String,
                                val storyClicked: String? = null)
