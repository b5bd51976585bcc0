/*
 * Builds the enable counterpart of the push-token selections. It matches the disable tree field
 * for field, and only the root field name sdkMobilePushTokenEnable differs, so a change to one
 * tree has to be made in the other to keep them alike.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.MobilePushToken
import util.NotNullTypes

object EnablePushTokenMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        val list = listOf(CompiledField.Builder("appId", type).build())
        val type1: ObjectType = MobilePushToken.type
        val builder = CompiledField.Builder("sdkMobilePushTokenEnable", type1)
        // devicePlatform is bound to the platform variable and pushToken to a variable of the same
        // name. Both are separate arguments on the root field, not fields of an input object.
        val variable = CompiledVariable("platform")
        val platformArgument = CompiledArgument.Builder("devicePlatform", variable).build()
        val variable1 = CompiledVariable("pushToken")
        val pushTokenArgument = CompiledArgument.Builder("pushToken", variable1).build()
        selections = listOf(
            builder.arguments(listOf(platformArgument, pushTokenArgument)).selections(list).build()
        )
    }
}
