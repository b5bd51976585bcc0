/*
 * Holds a targeting rule as a UUID plus a conversation channel, which defaults to chat. It is a
 * Parcelable: fields are written one by one and read back in the same order through CREATOR.
 */
package com.quavitro.conversation.sdk.feature.targeting

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import java.util.UUID

data class TargetingRule(
    val uuid: UUID,
    val conversationChannel: ConversationChannel = ConversationChannel.CHAT
) : Parcelable {

    /**
     * Derived from uuid when the object is built, so two rules with equal uuid always have equal
     * id.
     */
    val id: String = uuid.toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(uuid)
        parcel.writeString(conversationChannel.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetingRule> = object : Parcelable.Creator<TargetingRule> {
            override fun createFromParcel(parcel: Parcel): TargetingRule {
                // Reads must follow the order of writeToParcel, UUID first and then the channel
                // name. valueOf throws for an unknown name, and the !! throws on a null string.
                return TargetingRule(
                    parcel.readSerializable() as UUID,
                    ConversationChannel.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<TargetingRule?> {
                return arrayOfNulls(size)
            }
        }
    }
}
