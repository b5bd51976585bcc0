/*
 * Holds a fragment result that carries only the GraphQL type name.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ThirdPartyAccount(
  val __typename: String
) : Fragment.Data
