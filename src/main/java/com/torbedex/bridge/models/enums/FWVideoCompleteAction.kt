package com.torbedex.bridge.models.enums

/**
 * Fireworks Video Complete Action Settings for what to do when a video completes
 */
public enum class FWVideoCompleteAction(public val `rawValue`: String) {
  Loop("loop"),
  AdvanceToNext("advanceToNext"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWVideoCompleteAction? = if(rawValue == null) null else {
      // Only null input yields null. Any string other than loop or advanceToNext throws
      // NoSuchElementException.
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWVideoCompleteAction?): String? = model?.rawValue
  }
}
