/*
 * Describes the field tree of the mutation that disables a mobile push token. It selects only the
 * appId string back from the nullable MobilePushToken result.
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

object DisablePushTokenMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        val list = listOf(CompiledField.Builder("appId", type).build())
        val type1: ObjectType = MobilePushToken.type
        val builder = CompiledField.Builder("sdkMobilePushTokenDisable", type1)
        // Unlike the authentication selections, the values are passed as two separate top-level
        // arguments rather than one input object. The platform variable feeds the devicePlatform
        // argument, so the argument name and the variable name must each be kept in step with the
        // schema and the operation respectively.
        val variable = CompiledVariable("platform")
        val platformArgument = CompiledArgument.Builder("devicePlatform", variable).build()
        val variable1 = CompiledVariable("pushToken")
        val pushTokenArgument = CompiledArgument.Builder("pushToken", variable1).build()
        selections = listOf(
            builder.arguments(listOf(platformArgument, pushTokenArgument)).selections(list).build()
        )
    }
}
