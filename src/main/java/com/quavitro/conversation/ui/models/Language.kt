/*
 * Describes a language by its code, a display name and a selection flag, and can be written to and
 * read from a Parcel.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

data class Language(
    val code: String,
    val displayValue: String = forLanguageTagCompat(code)
        .getDisplayLanguage(Locale.getDefault())
        .replaceFirstChar {
            /**
             * Titlecases only the first character; with a French default locale, code "en" gives
             * "anglais", which becomes "Anglais".
             */
            if (it.isLowerCase()) it.titlecase(
                Locale.getDefault()
            ) else it.toString()
        },
    var isSelected: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(displayValue)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            // Passing the stored displayValue skips the default, so the name is not recomputed in
            // the reader's locale.
            return Language(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }
}
