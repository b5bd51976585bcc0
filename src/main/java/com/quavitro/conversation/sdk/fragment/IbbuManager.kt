/*
 * Fragment data that carries nothing but the object's GraphQL __typename string.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class IbbuManager(
  val __typename: String
) : Fragment.Data
