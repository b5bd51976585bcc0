package com.torbedex.bridge.models.enums

/**
 * How the player fills the screen: the whole video shown, or the screen covered
 */
public enum class FWPlayerStyle(public val `rawValue`: String) {
  Fit("fit"),
  Full("full"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWPlayerStyle? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWPlayerStyle?): String? = model?.rawValue
  }
}
