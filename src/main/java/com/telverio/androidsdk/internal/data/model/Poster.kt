package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * Poster object.
 *
 * @param lastFrame last frame of a poster.
 * @param firstFrame first frame of a poster.
 */
@Serializable
internal data class Poster(
	val lastFrame: String? = null,
	val firstFrame: String? = null
)
