package com.torbedex.bridge.models.enums

/**
 * Fireworks Video Playback Sub Event Names
 */
public enum class FWVideoPlaybackSubEventName(public val `rawValue`: String) {
  /**
   * Generated on initial view of video
   */
  Impression("fw:video:impression"),
  /**
   * Generated when a video is started (played)
   */
  Start("fw:video:start"),
  /**
   * Generated when the video is paused
   */
  Pause("fw:video:pause"),
  /**
   * Generated when the video is resumed (after paused)
   */
  Resume("fw:video:resume"),
  /**
   * Generated when playback level exceeds 25%
   */
  FirstQuartile("fw:video:first-quartile"),
  /**
   * Generated when playback level exceeds 50%
   */
  Midpoint("fw:video:midpoint"),
  /**
   * Generated when playback level exceeds 75%
   */
  ThirdQuartile("fw:video:third-quartile"),
  /**
   * Generated when playback reaches 100%
   */
  Complete("fw:video:complete"),
  /**
   * Generated when an ad video starts
   */
  AdStart("fw:video:ad-start"),
  /**
   * Generated when an ad video ends
   */
  AdEnd("fw:video:ad-end"),
  /**
   * Generated when an CTA is clicked
   */
  ClickCTA("fw:video:click-cta"),
  /**
   * Generated when a share icon is clicked
   */
  ClickShare("fw:video:click-share"),
}
