/*
 * Describes the push-token registration mutation as an Apollo selection tree. The root field
 * sdkMobilePushTokenRegister takes three arguments, each read from an operation variable, and
 * selects appId, externalId and pushToken from the payload. The list is built once at object
 * initialisation and is shared by every getSelections call.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.MobilePushToken

object RegisterPushTokenMutationSelections {
    /**
     * The schema argument devicePlatform reads the variable platform, so renaming only one side
     * breaks the binding; mode and pushToken use the same name on both sides. Only externalId is
     * nullable among the selected fields, while appId and pushToken are non-null inside a payload
     * that may itself be null.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "sdkMobilePushTokenRegister",
        type = MobilePushToken.type
      ).arguments(
        listOf(
                      CompiledArgument.Builder(
                        name = "devicePlatform",
                        value = CompiledVariable("platform")
                      ).build(),
                      CompiledArgument.Builder(
                        name = "mode",
                        value = CompiledVariable("mode")
                      ).build(),
                      CompiledArgument.Builder(
                        name = "pushToken",
                        value = CompiledVariable("pushToken")
                      ).build()
                    )
      ).selections(
        listOf(
                      CompiledField.Builder(
                        name = "appId",
                        type = GraphQLString.type.notNull()
                      ).build(),
                      CompiledField.Builder(
                        name = "externalId",
                        type = GraphQLString.type
                      ).build(),
                      CompiledField.Builder(
                        name = "pushToken",
                        type = GraphQLString.type.notNull()
                      ).build()
                    )
      ).build()
    )

    public fun getSelections(): List<CompiledSelection> = selections
  }
