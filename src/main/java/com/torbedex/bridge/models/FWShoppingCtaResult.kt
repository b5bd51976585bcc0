/*
 * Carries a shopping call-to-action outcome value plus optional text tips.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes

data class FWShoppingCtaResult(
    val res: FWShoppingCtaResultRes? = null,
    val tips: String? = null
)
