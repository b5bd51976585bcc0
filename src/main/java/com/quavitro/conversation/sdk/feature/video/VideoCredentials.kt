/*
 * Holds the tokens and conversation id of a video conversation and lets them be written to and
 * read from a Parcel.
 */
package com.quavitro.conversation.sdk.feature.video

import android.os.Parcel
import android.os.Parcelable

/**
 * Access token and conversation id of a video conversation
 */
class VideoCredentials(
    val videoAccessToken: String,
    val conversationId: String,
    val extraToken: String?
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel; extraToken may be
     * written as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(videoAccessToken)
        out.writeString(conversationId)
        out.writeString(extraToken)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoCredentials> {
            override fun createFromParcel(parcel: Parcel): VideoCredentials {
                // Reads in written order; the first two strings are asserted non-null, so a null
                // there throws.
                return VideoCredentials(parcel.readString()!!, parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<VideoCredentials?> {
                return arrayOfNulls(size)
            }
        }
    }

}
