/*
 * Builds the schema object type IbbuManager, declaring User.type as its implemented interface.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.ObjectType

class IbbuManager {
    companion object {
        val type: ObjectType = ObjectType.Builder("IbbuManager").interfaces(listOf(User.type)).build()
    }
}
