/*
 * Holds only the GraphQL __typename reported for an Expert fragment.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class Expert(
  val __typename: String
) : Fragment.Data
