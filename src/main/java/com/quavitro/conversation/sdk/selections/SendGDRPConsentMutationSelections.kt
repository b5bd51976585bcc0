/*
 * Describes the consent mutation as an Apollo selection tree. The field sdkVisitorConsentSet takes
 * the consent variable as its consent argument and selects a non-null Boolean field that is also
 * named consent. The payload object itself may be null.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.SDKVisitorConsent

object SendGDRPConsentMutationSelections {
    private val selections = listOf(
      CompiledField.Builder(
        name = "sdkVisitorConsentSet",
        type = SDKVisitorConsent.type
      ).arguments(
        listOf(
          CompiledArgument.Builder(
            name = "consent",
            value = CompiledVariable("consent")
          ).build()
        )
      ).selections(
        listOf(
          CompiledField.Builder(
            name = "consent",
            type = GraphQLBoolean.type.notNull()
          ).build()
        )
      ).build()
    )

    public fun getSelections(): List<CompiledSelection> = selections
  }
