/*
 * Holds one shipping option as four strings, written to a Parcel in the order amount, detail,
 * identifier, label.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

class ApplePayShippingMethod(
    val amount: String,
    val detail: String,
    val identifier: String,
    val label: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(detail)
        parcel.writeString(identifier)
        parcel.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<ApplePayShippingMethod> {
        override fun createFromParcel(parcel: Parcel): ApplePayShippingMethod {
            // Kotlin evaluates arguments left to right, so the four reads fill the fields in the
            // order writeToParcel wrote them; a null string read back throws at !!.
            return ApplePayShippingMethod(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ApplePayShippingMethod?> {
            return arrayOfNulls(size)
        }
    }
}
