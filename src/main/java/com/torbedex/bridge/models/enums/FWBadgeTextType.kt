/*
 * Converts badge labels to and from raw strings. Null stays null, and deserialize throws
 * NoSuchElementException for a non-null string that no constant matches.
 */
package com.torbedex.bridge.models.enums

/**
 * The label of the badge on an ad
 */
public enum class FWBadgeTextType(public val `rawValue`: String) {
  Ad("ad"),
  Sponsored("sponsored"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWBadgeTextType? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWBadgeTextType?): String? = model?.rawValue
  }
}
