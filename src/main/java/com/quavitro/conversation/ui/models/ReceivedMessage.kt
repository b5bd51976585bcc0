/*
 * Parcelable received message with an optional type and an optional nested ReceivedMessageData,
 * both flattened into the same Parcel.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

class ReceivedMessage(
    val type: String?,
    val data: ReceivedMessageData?
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        type = parcel.readString(),
        data = parcel.readInt().let {
            when (it) {
                0 -> null
                else -> ReceivedMessageData.CREATOR.createFromParcel(parcel)
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            // The data is written inline without its class name, which is why the reader calls
            // ReceivedMessageData.CREATOR directly.
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ReceivedMessage> {
        override fun createFromParcel(parcel: Parcel): ReceivedMessage {
            return ReceivedMessage(parcel)
        }

        override fun newArray(size: Int): Array<ReceivedMessage?> {
            return arrayOfNulls(size)
        }
    }
}
