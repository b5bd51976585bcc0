/*
 * Holds a package name, device type and screen color as immutable strings; unlike the emoji
 * models, it is not serializable.
 */
package com.telverio.androidsdk.internal.data.model

data class DeviceConfig (
    val packageName: String,
    val deviceType: String,
    val screenColor : String
)
