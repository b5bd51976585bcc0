/*
 * Builds the schema object type Expert, declaring User.type as the interface it implements.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.ObjectType

class Expert {
    companion object {
        val type: ObjectType = ObjectType.Builder("Expert").interfaces(listOf(User.type)).build()
    }
}
