package com.torbedex.bridge.models.enums

/**
 * Settings for the video feed's title position
 */
public enum class FWVideoFeedTitlePosition(public val `rawValue`: String) {
  /**
   * Displays the title nested within the feed section
   */
  Nested("nested"),
  /**
   * Displays the title above the feed section
   */
  Stacked("stacked"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWVideoFeedTitlePosition? = if(rawValue == null) null else {
      // Input must be exactly nested or stacked. Anything else, including an empty string, throws
      // NoSuchElementException here.
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWVideoFeedTitlePosition?): String? = model?.rawValue
  }
}
