/*
 * Builds the schema object type Professional, declaring User.type as its implemented interface.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.ObjectType

class Professional {
    companion object {
        val type: ObjectType = ObjectType.Builder("Professional").interfaces(listOf(User.type)).build()
    }
}
