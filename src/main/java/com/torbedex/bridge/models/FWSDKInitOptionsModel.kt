/*
 * Holds the optional user id and player launch behavior used at SDK setup.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWPlayerLaunchBehavior

data class FWSDKInitOptionsModel(
    val userId: String? = null,
    val videoLaunchBehavior: FWPlayerLaunchBehavior? = null
)
