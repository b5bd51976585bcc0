/*
 * Writes an FWSDKInitOptionsModel to a JSONObject under the same keys its deserializer reads back.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWPlayerLaunchBehavior
import org.json.JSONObject

object FWSDKInitOptionsModelSerializer {
    private const val USER_ID_KEY: String = "userId"
    private const val VIDEO_LAUNCH_BEHAVIOR_KEY: String = "videoLaunchBehavior"

    fun serialize(model: FWSDKInitOptionsModel?): JSONObject? {
        if (model == null) {
            return null
        }
        val json: JSONObject = JSONObject()
        json.put(USER_ID_KEY, model.userId)
        // A null userId, or a null result from FWPlayerLaunchBehavior.serialize, removes that key
        // instead of storing JSON null.
        json.put(VIDEO_LAUNCH_BEHAVIOR_KEY, FWPlayerLaunchBehavior.serialize(model.videoLaunchBehavior))
        return json
    }
}
