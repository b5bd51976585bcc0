/*
 * Converts CTA button text choices to and from camel-case raw strings such as "addToCart". Null
 * maps to null, and an unknown string makes deserialize throw NoSuchElementException.
 */
package com.torbedex.bridge.models.enums

/**
 * The text of the shopping CTA button
 */
public enum class FWCtaButtonTextValue(public val `rawValue`: String) {
  AddToCart("addToCart"),
  BuyNow("buyNow"),
  ShopNow("shopNow"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWCtaButtonTextValue? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWCtaButtonTextValue?): String? = model?.rawValue
  }
}
