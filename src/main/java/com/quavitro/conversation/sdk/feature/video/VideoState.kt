/*
 * Holds four media flags for a conversation, saved as pipe-joined booleans and parsed back from
 * preferences keyed by conversation id.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor

class VideoState(
    conversationId: String,
    var audioEnabled: Boolean,
    var videoEnabled: Boolean,
    var cameraEnabled: Boolean,
    var screenSharing: Boolean
) {

    fun serialize(): String {
        return "$audioEnabled|$videoEnabled|$cameraEnabled|$screenSharing"
    }

    companion object {
        fun loadFromPreferences(convId: String): VideoState {
            val values = PreferencesAccessor.getValue(convId, "false|false|false|false", false).split("|")
            // This throws IllegalArgumentException unless there are exactly four parts;
            // "true|false|TRUE|x" gives audio on, video off, camera on, sharing off.
            require(values.size == 4)

            return VideoState(
                convId,
                values[0].toBoolean(),
                values[1].toBoolean(),
                values[2].toBoolean(),
                values[3].toBoolean()
            )
        }
    }
}
