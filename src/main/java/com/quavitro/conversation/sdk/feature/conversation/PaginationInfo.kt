/*
 * Pairs a cursor string with a hasMore flag for paged results.
 */
package com.quavitro.conversation.sdk.feature.conversation

internal class PaginationInfo(
  val cursor: String,
  val hasMore: Boolean
)
