/*
 * Writes a player button configuration to JSON, one key per button, each value produced by the
 * per-button serializer; the key strings mirror the deserializer's.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWPlayerButtonConfigurationSerializer {

    private const val VIDEO_DETAIL_BUTTON_KEY = "videoDetailButton"
    private const val CLOSE_BUTTON_KEY = "closeButton"
    private const val MUTE_BUTTON_KEY = "muteButton"
    private const val UNMUTE_BUTTON_KEY = "unmuteButton"
    private const val PLAY_BUTTON_KEY = "playButton"
    private const val PAUSE_BUTTON_KEY = "pauseButton"

    fun serialize(model: FWPlayerButtonConfigurationModel?): JSONObject? {
        if (model == null) {
            return null
        }
        val json = JSONObject()

        // With org.json, putting a null value removes the key, so a button that the per-button
        // serializer returns null for is left out rather than written as JSON null.
        json.put(VIDEO_DETAIL_BUTTON_KEY, FWButtonInfoSerializer.serialize(model.videoDetailButton))
        json.put(CLOSE_BUTTON_KEY, FWButtonInfoSerializer.serialize(model.closeButton))
        json.put(MUTE_BUTTON_KEY, FWButtonInfoSerializer.serialize(model.muteButton))
        json.put(UNMUTE_BUTTON_KEY, FWButtonInfoSerializer.serialize(model.unmuteButton))
        json.put(PLAY_BUTTON_KEY, FWButtonInfoSerializer.serialize(model.playButton))
        json.put(PAUSE_BUTTON_KEY, FWButtonInfoSerializer.serialize(model.pauseButton))

        return json
    }
}
