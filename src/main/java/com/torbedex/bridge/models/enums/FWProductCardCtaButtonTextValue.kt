/*
 * Converts product card CTA text choices to and from raw strings like "shopNow". Null gives null,
 * and an unmatched string makes deserialize throw NoSuchElementException.
 */
package com.torbedex.bridge.models.enums

/**
 * The text of the product cards' CTA
 */
public enum class FWProductCardCtaButtonTextValue(public val `rawValue`: String) {
  ShopNow("shopNow"),
  BuyNow("buyNow"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWProductCardCtaButtonTextValue? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWProductCardCtaButtonTextValue?): String? = model?.rawValue
  }
}
