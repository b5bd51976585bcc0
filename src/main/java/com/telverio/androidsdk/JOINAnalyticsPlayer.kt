/*
 * Carries one player analytics event about a story, delivered through onPlayerAnalyticsCallback.
 */
package com.telverio.androidsdk

/**
 * Because eventCategory has a default while later parameters do not, skipping it requires naming
 * cpIndex, cpTitle and eventType.
 */
data class JOINAnalyticsPlayer(val storyPageCount: Int,
                               val eventOwner: String,
                               val storyId: String,
                               val date: Long,
                               val eventCategory: String = "story",
                               val cpIndex: Int,
                               val cpTitle: String,
                               val eventType: String)
