/*
 * Describes the result of the concluded-transaction mutation as an Apollo selection tree. It has
 * one root field, sdkTransactionConcludedRegister, which takes a single argument and selects only
 * externalTransactionId.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.SDKRegisterTransactionConcluded

object RegisterConcludedTransactionMutationSelections {
    /**
     * The input argument is bound to the operation variable named input and is replaced by that
     * variable's value when arguments are resolved. The root payload is nullable, but
     * externalTransactionId inside it is non-null.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "sdkTransactionConcludedRegister",
        type = SDKRegisterTransactionConcluded.type
      ).arguments(
        listOf(
          CompiledArgument.Builder(
            name = "input",
            value = CompiledVariable("input")
          ).build()
        )
      ).selections(
        listOf(
          CompiledField.Builder(
            name = "externalTransactionId",
            type = GraphQLString.type.notNull()
          ).build()
        )
      ).build()
    )

    public fun getSelections(): List<CompiledSelection> = selections
  }
