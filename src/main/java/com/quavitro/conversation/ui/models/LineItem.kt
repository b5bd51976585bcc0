/*
 * Parcelable value holding an amount, a label and an optional type, written to and read from a
 * Parcel as three strings in a fixed order.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

class LineItem(
    val amount: String,
    val label: String,
    val type: String?
) : Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them; amount and label go
     * through !!, so a null string in either slot throws.
     */
    private constructor(parcel: Parcel) : this(
        amount = parcel.readString()!!,
        label = parcel.readString()!!,
        type = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(label)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<LineItem> {
        override fun createFromParcel(parcel: Parcel): LineItem {
            return LineItem(parcel)
        }

        override fun newArray(size: Int): Array<LineItem?> {
            return arrayOfNulls(size)
        }
    }
}
