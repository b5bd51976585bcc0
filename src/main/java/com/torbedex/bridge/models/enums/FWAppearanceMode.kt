/*
 * Maps appearance modes to and from their raw strings. Deserialize returns null for null and
 * throws NoSuchElementException when no constant's raw value matches.
 */
package com.torbedex.bridge.models.enums

/**
 * The appearance of the livestream countdown
 */
public enum class FWAppearanceMode(public val `rawValue`: String) {
  Light("light"),
  Dark("dark"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWAppearanceMode? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWAppearanceMode?): String? = model?.rawValue
  }
}
