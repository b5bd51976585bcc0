/*
 * Holds a text, its translation and both languages, and parcels them by writing and then reading
 * the fields in one fixed order.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

data class Translation(val originalText: String, val translatedText: String, val sourceLanguage: Language,
                       val targetLanguage: Language) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(originalText)
        out.writeString(translatedText)
        sourceLanguage.writeToParcel(out, flags)
        targetLanguage.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Translation> {
        override fun createFromParcel(parcel: Parcel): Translation {
            // Reads fields in the order writeToParcel wrote them; a null string in the parcel
            // throws here.
            return Translation(parcel.readString()!!, parcel.readString()!!, Language.CREATOR.createFromParcel(parcel),
                Language.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Translation?> {
            return arrayOfNulls(size)
        }
    }
}
