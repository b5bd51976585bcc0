/*
 * Converts gradient orientations to and from raw strings equal to the constant names, for example
 * "TL_BR". Null maps to null, and deserialize throws NoSuchElementException when no constant
 * matches, including on a different letter case.
 */
package com.torbedex.bridge.models.enums

/**
 * The direction of a title's background gradient, as GradientDrawable.Orientation
 */
public enum class FWGradientDrawableOrientation(public val `rawValue`: String) {
  TOP_BOTTOM("TOP_BOTTOM"),
  TR_BL("TR_BL"),
  RIGHT_LEFT("RIGHT_LEFT"),
  BR_TL("BR_TL"),
  BOTTOM_TOP("BOTTOM_TOP"),
  BL_TR("BL_TR"),
  LEFT_RIGHT("LEFT_RIGHT"),
  TL_BR("TL_BR"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWGradientDrawableOrientation? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWGradientDrawableOrientation?): String? = model?.rawValue
  }
}
