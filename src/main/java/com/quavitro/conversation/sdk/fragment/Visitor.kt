/*
 * Holds the visitor fragment, which carries only its GraphQL __typename, so equality, hashing and
 * toString all rest on that single string.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class Visitor(
  val __typename: String,
) : Fragment.Data {
  override fun toString(): String = "Visitor(__typename=$__typename)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Visitor) return false
    return __typename == other.__typename
  }

  override fun hashCode(): Int = __typename.hashCode()
}
