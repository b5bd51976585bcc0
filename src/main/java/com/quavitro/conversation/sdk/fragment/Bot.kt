/*
 * Holds a fragment result that carries only the GraphQL __typename string.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class Bot(
  val __typename: String
) : Fragment.Data
