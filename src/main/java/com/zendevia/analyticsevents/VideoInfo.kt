/*
 * Serializable value holding a video's identity, caption, duration, player size, call-to-action
 * flag and feed context.
 */
package com.zendevia.analyticsevents

import java.io.Serializable

data class VideoInfo(
  val id: String,
  val caption: String,
  val duration: Double,
  val badge: String?,
  val playerHeight: Int?,
  val playerWidth: Int?,
  val hasCta: Boolean,
  @Deprecated("Use videoType == VideoType.AD instead")
  val isAd: Boolean,
  val hashtags: List<String>,
  val feedType: String,
  val channelId: String?,
  val playlistId: String?,
  val feedId: String,
  val videoType: VideoType,
) : Serializable {
  companion object {
    /**
     * Pinning this ID stops the JVM from deriving one from the class shape, so compatible changes
     * still read saved instances.
     */
    private const val serialVersionUID = 1L
  }
}
