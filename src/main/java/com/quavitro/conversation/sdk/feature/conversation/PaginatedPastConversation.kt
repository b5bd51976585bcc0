/*
 * Holds one page of past conversation messages together with its pagination info.
 */
package com.quavitro.conversation.sdk.feature.conversation

internal class PaginatedPastConversation(
  val messages: List<SdkMessage>,
  val paginationInfo: PaginationInfo
)
