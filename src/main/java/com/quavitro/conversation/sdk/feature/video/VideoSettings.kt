/*
 * Carries the audio and video toggles plus an optional camera source across a Parcel. The two
 * flags are written as ints, then a presence int, then the source's enum name when present.
 * Creator reads the fields back in exactly that order.
 */
package com.quavitro.conversation.sdk.feature.video

import android.os.Parcel
import android.os.Parcelable

class VideoSettings(
    var audioEnabled: Boolean,
    var videoEnabled: Boolean,
    var source: CameraCapturerCompat.Source?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (audioEnabled) 1 else 0)
        out.writeInt(if (videoEnabled) 1 else 0)

        // The marker is 0 for null, or 1 followed by the name; createFromParcel checks the same
        // marker.
        if (source == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(source!!.name)
        }
    }

    class Creator : Parcelable.Creator<VideoSettings> {
        override fun createFromParcel(parcel: Parcel): VideoSettings {

            val audioEnabled = parcel.readInt() != 0
            val videoEnabled = parcel.readInt() != 0
            val source: CameraCapturerCompat.Source?
            if (parcel.readInt() == 0) {
                source = null
            } else {
                // valueOf throws IllegalArgumentException if the name matches no Source constant.
                source = CameraCapturerCompat.Source.valueOf(parcel.readString())
            }

            return VideoSettings(audioEnabled, videoEnabled, source)
        }

        override fun newArray(size: Int): Array<VideoSettings?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VideoSettings> = Creator()
    }
}
