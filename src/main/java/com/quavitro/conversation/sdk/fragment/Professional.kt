/*
 * Holds only the __typename of a Professional fragment response.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class Professional(
  val __typename: String
) : Fragment.Data
