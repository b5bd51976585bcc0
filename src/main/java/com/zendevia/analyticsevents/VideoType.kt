/*
 * The kind of feed item a video event reports: video, livestream or ad.
 */
package com.zendevia.analyticsevents

enum class VideoType { VIDEO, LIVESTREAM, AD }
