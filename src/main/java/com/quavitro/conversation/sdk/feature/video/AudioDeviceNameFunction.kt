/*
 * Exposes an AudioDevice's name as a reusable function object.
 */
package com.quavitro.conversation.sdk.feature.video

import com.twilio.audioswitch.AudioDevice

private object AudioDeviceNameFunction : (AudioDevice) -> String {
    override fun invoke(device: AudioDevice): String {
        return device.name
    }
}
