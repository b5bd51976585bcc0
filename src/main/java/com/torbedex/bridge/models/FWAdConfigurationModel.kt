package com.torbedex.bridge.models

/**
 * A feed's ads: attributes added to their VAST tags, and how long to wait for them (seconds).
 */
data class FWAdConfigurationModel(
    val vastAttributes: List<FWVastAttributeModel>? = null,
    val adsFetchTimeout: Int? = null,
) {
    data class FWVastAttributeModel(val name: String? = null, val value: String? = null)
}
