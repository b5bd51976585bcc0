/*
 * Parcelable pair of optional title and text strings, also written inline inside ReceivedMessage
 * parcels.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

class ReceivedMessageData(
    val title: String?,
    val text: String?
) : Parcelable {

    /**
     * Reads the title and then the text, matching the order in writeToParcel; changing the order
     * on either side would swap the two fields, and both may be null.
     */
    private constructor(parcel: Parcel) : this(
        title = parcel.readString(),
        text = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<ReceivedMessageData> {
        override fun createFromParcel(parcel: Parcel): ReceivedMessageData {
            return ReceivedMessageData(parcel)
        }

        override fun newArray(size: Int): Array<ReceivedMessageData?> {
            return arrayOfNulls(size)
        }
    }
}
