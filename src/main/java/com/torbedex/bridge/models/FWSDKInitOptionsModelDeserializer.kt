/*
 * Builds an FWSDKInitOptionsModel from a JSONObject, returning null for a null object and a null
 * field for each absent key.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWPlayerLaunchBehavior
import org.json.JSONObject

object FWSDKInitOptionsModelDeserializer {
    private const val USER_ID_KEY: String = "userId"
    private const val VIDEO_LAUNCH_BEHAVIOR_KEY: String = "videoLaunchBehavior"

    fun deserialize(responseJson: JSONObject?): FWSDKInitOptionsModel? {
        if (responseJson == null) {
            return null
        }
        // The has() guard makes an absent key give null. optString turns a present non-string
        // value into text, so 42 becomes "42".
        val userId = if (responseJson.has(USER_ID_KEY)) responseJson.optString(USER_ID_KEY) else null
        val userIdResult: String? =
            userId

        val videoLaunchBehaviorResult: FWPlayerLaunchBehavior? = run {
            val videoLaunchBehaviorValue = if (responseJson.has(VIDEO_LAUNCH_BEHAVIOR_KEY)) responseJson.optString(
                VIDEO_LAUNCH_BEHAVIOR_KEY
            ) else null
            // Empty or blank text, such as "" or "  ", skips FWPlayerLaunchBehavior.deserialize
            // and leaves the behavior null.
            if (!videoLaunchBehaviorValue.isNullOrBlank()) FWPlayerLaunchBehavior.deserialize(videoLaunchBehaviorValue) else null
        }

        return FWSDKInitOptionsModel(
            userId = userIdResult,
            videoLaunchBehavior = videoLaunchBehaviorResult
        )
    }
}
