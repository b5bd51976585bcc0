/*
 * Converts product card themes to and from raw strings. Null maps to null, and deserialize throws
 * NoSuchElementException for any string other than "dark" or "light".
 */
package com.torbedex.bridge.models.enums

/**
 * The theme of the product cards
 */
public enum class FWProductCardTheme(public val `rawValue`: String) {
  Dark("dark"),
  Light("light"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWProductCardTheme? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWProductCardTheme?): String? = model?.rawValue
  }
}
