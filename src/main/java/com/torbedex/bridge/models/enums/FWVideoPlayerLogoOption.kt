package com.torbedex.bridge.models.enums

/**
 * Display options for the logo in the video player
 */
public enum class FWVideoPlayerLogoOption(public val `rawValue`: String) {
  /**
   * Disable the usage of any logos
   */
  Disabled("disabled"),
  /**
   * Display the creator logo
   */
  Creator("creator"),
  /**
   * Display the channel aggregator logo
   */
  ChannelAggregator("channelAggregator"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWVideoPlayerLogoOption? = if(rawValue == null) null else {
      // Raw values use camelCase, so "channel_aggregator" does not match, and any unmatched
      // non-null string makes first() throw NoSuchElementException.
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWVideoPlayerLogoOption?): String? = model?.rawValue
  }
}
