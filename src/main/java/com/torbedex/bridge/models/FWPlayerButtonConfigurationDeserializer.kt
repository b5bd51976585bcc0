/*
 * Rebuilds a player button configuration from JSON by passing each of six nested objects to the
 * per-button deserializer; these key strings must match the serializer's for a round trip to work.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWPlayerButtonConfigurationDeserializer {

    private const val VIDEO_DETAIL_BUTTON_KEY = "videoDetailButton"
    private const val CLOSE_BUTTON_KEY = "closeButton"
    private const val MUTE_BUTTON_KEY = "muteButton"
    private const val UNMUTE_BUTTON_KEY = "unmuteButton"
    private const val PLAY_BUTTON_KEY = "playButton"
    private const val PAUSE_BUTTON_KEY = "pauseButton"

    fun deserialize(responseJson: JSONObject?): FWPlayerButtonConfigurationModel? {
        // Only a null input gives a null model; an empty object still gives a model built from six
        // absent entries.
        if (responseJson == null) {
            return null
        }
        // optJSONObject yields null when the key is missing or its value is not an object, so a
        // malformed entry is passed on as null instead of throwing.
        val videoDetailButtonJson = responseJson.optJSONObject(VIDEO_DETAIL_BUTTON_KEY)
        val closeButtonJson = responseJson.optJSONObject(CLOSE_BUTTON_KEY)
        val muteButtonJson = responseJson.optJSONObject(MUTE_BUTTON_KEY)
        val unmuteButtonJson = responseJson.optJSONObject(UNMUTE_BUTTON_KEY)
        val playButtonJson = responseJson.optJSONObject(PLAY_BUTTON_KEY)
        val pauseButtonJson = responseJson.optJSONObject(PAUSE_BUTTON_KEY)

        return FWPlayerButtonConfigurationModel(
            videoDetailButton = FWButtonInfoDeserializer.deserialize(videoDetailButtonJson),
            closeButton = FWButtonInfoDeserializer.deserialize(closeButtonJson),
            muteButton = FWButtonInfoDeserializer.deserialize(muteButtonJson),
            unmuteButton = FWButtonInfoDeserializer.deserialize(unmuteButtonJson),
            playButton = FWButtonInfoDeserializer.deserialize(playButtonJson),
            pauseButton = FWButtonInfoDeserializer.deserialize(pauseButtonJson),
        )
    }
}
