package com.torbedex.bridge.models.enums

/**
 * Display modes for the CTA (Call To Action) button in the video player
 */
public enum class FWVideoPlayerCTAWidth(public val `rawValue`: String) {
  /**
   * Matches the width of the video
   */
  FullWidth("fullWidth"),
  /**
   * A more compact display
   */
  Compact("compact"),
  /**
   * Size to fit the text
   */
  SizeToFit("sizeToFit"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWVideoPlayerCTAWidth? = if(rawValue == null) null else {
      // Exact match against rawValue: "full_width" or "" throws NoSuchElementException, while null
      // input returns null.
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWVideoPlayerCTAWidth?): String? = model?.rawValue
  }
}
