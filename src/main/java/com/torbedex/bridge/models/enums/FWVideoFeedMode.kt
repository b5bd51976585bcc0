package com.torbedex.bridge.models.enums

/**
 * Settings for the video feed's display mode
 */
public enum class FWVideoFeedMode(public val `rawValue`: String) {
  /**
   * Displays in a horizontal row(s)
   */
  Row("row"),
  /**
   * Displays in a vertical column
   */
  Column("column"),
  /**
   * Displays in a grid 
   */
  Grid("grid"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWVideoFeedMode? = if(rawValue == null) null else {
      // Null maps to null, but an unrecognised mode such as "Row" throws, since first() finds no
      // exact match.
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWVideoFeedMode?): String? = model?.rawValue
  }
}
