package com.torbedex.bridge.models.enums

/**
 * How a call-to-action delay counts: in seconds, or in a percentage of the video
 */
public enum class FWCtaDelayType(public val `rawValue`: String) {
  Constant("constant"),
  Percentage("percentage"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWCtaDelayType? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWCtaDelayType?): String? = model?.rawValue
  }
}
