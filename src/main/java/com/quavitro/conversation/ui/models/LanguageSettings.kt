/*
 * Pairs a source and a target Language with an automatic-translation flag and passes them through
 * a Parcel, where each Language writes its own fields inline.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

internal class LanguageSettings(
    var sourceLanguage: Language,
    var targetLanguage: Language,
    var automaticTranslation: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sourceLanguage.writeToParcel(parcel, flags)
        targetLanguage.writeToParcel(parcel, flags)
        parcel.writeInt(if (automaticTranslation) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LanguageSettings> {
        override fun createFromParcel(parcel: Parcel): LanguageSettings {
            // The reading order must match writeToParcel: the first Language read becomes
            // sourceLanguage, the second becomes targetLanguage, and any nonzero int gives true.
            return LanguageSettings(
                Language.createFromParcel(parcel),
                Language.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LanguageSettings?> {
            return arrayOfNulls(size)
        }
    }
}
