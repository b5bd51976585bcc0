/*
 * Maps system typeface choices to fixed strings and back, with null passing through both ways
 * unchanged.
 */
package com.torbedex.bridge.models.enums

/**
 * Fireworks System Typeface
 */
public enum class FWSystemTypeface(public val `rawValue`: String) {
  Default("DEFAULT"),
  DefaultBold("DEFAULT_BOLD"),
  SansSerif("SANS_SERIF"),
  Serif("SERIF"),
  Monospace("MONOSPACE"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWSystemTypeface? = if(rawValue == null) null else {
      // Matching is exact, so a string like "serif" matches no entry and first throws
      // NoSuchElementException instead of returning null.
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWSystemTypeface?): String? = model?.rawValue
  }
}
