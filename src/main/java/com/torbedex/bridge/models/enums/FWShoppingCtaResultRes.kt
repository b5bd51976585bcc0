package com.torbedex.bridge.models.enums

/**
 * How the host app's handling of the shopping CTA went
 */
public enum class FWShoppingCtaResultRes(public val `rawValue`: String) {
  Success("success"),
  Failure("failure"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWShoppingCtaResultRes? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWShoppingCtaResultRes?): String? = model?.rawValue
  }
}
