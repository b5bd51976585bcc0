package com.zendevia.common

import com.zendevia.common.video.VideoPoster

/** The poster a feed shows for a video: its first one, else its thumbnail (which has no id). */
fun pickPoster(posters: List<VideoPoster>, fallbackThumbnailUrl: String?): VideoPoster =
    posters.firstOrNull() ?: VideoPoster(id = null, format = null, url = fallbackThumbnailUrl)
