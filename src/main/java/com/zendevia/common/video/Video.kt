/*
 * Plain value types for a video's badges, posters and subtitles.
 */
package com.zendevia.common.video

enum class Badge { AD, SPONSORED }

data class VideoPoster(val id: String?, val format: String?, val url: String?)

data class VideoSubtitle(val key: String, val locale: String, val url: String)
