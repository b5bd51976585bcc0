package com.torbedex.bridge.models.enums

/**
 * Fireworks Video Event Names for shopping
 */
public enum class FWVideoShoppingEventName(public val `rawValue`: String) {
  /**
   * Occurs when the custom CTA button gets clicked.
   */
  CtaButtonClick("fw:shopping:cta-button-click"),
  /**
   * Occurs when the shopping cart icon gets clicked.
   */
  ClickCartIcon("fw:shopping:click-cart-icon"),
  /**
   * Occurs when product details get updated.
   */
  UpdateProductDetails("fw:shopping:update-product-details"),
  /**
   * Occurs when a product is about to be displayed.
   */
  WillDisplayProduct("fw:shopping:will-display-product"),
  /**
   * Occurs when a custom shopping link is tapped.
   */
  CustomLinkButtonClick("fw:shopping:custom-link-button-click"),
  /**
   * Occurs when a custom product card is tapped.
   */
  CustomProductCardTap("fw:shopping:custom-product-card-tap"),
  /**
   * Occurs when a product is clicked.
   */
  ProductClick("fw:shopping:product-click"),
  /**
   * Occurs when shopping fails (e.g. a product without an id, an empty cart, no CTA result in time).
   */
  Error("fw:shopping:error"),
}
