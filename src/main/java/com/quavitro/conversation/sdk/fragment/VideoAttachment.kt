package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * A video message attachment
 */
data class VideoAttachment(
  /**
   * the URL of the video attachment
   */
  val url: String,
  /**
   * the description of the video attachment
   */
  val description: String
) : Fragment.Data
