/*
 * Models one page of a visitor's messages: a possibly null list of edges, each pairing a cursor
 * with a node that wraps a ConversationMessage, plus PageInfo describing the neighbouring pages.
 * The classes are immutable values whose equals and hashCode compare every property.
 * VisitorMessagesImpl_ResponseAdapter builds and writes them.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class VisitorMessages(
  val __typename: String,
  val edges: List<Edge?>?,
  val pageInfo: PageInfo,
) : Fragment.Data {
  override fun toString(): String = "VisitorMessages(__typename=$__typename, edges=$edges, pageInfo=$pageInfo)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VisitorMessages) return false
    return __typename == other.__typename &&
        edges == other.edges &&
        pageInfo == other.pageInfo
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    // A null edges list adds 0 here, while an empty list adds 1 (the List contract's hash of no
    // elements), so the two still hash apart.
    result = 31 * result + (edges?.hashCode() ?: 0)
    result = 31 * result + pageInfo.hashCode()
    return result
  }

  data class Edge(
    val cursor: String,
    val node: Node,
  ) {
    override fun toString(): String = "Edge(cursor=$cursor, node=$node)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Edge) return false
      return cursor == other.cursor &&
          node == other.node
    }

    override fun hashCode(): Int {
      var result = cursor.hashCode()
      result = 31 * result + node.hashCode()
      return result
    }
  }

  /**
   * Node keeps its own __typename next to the full ConversationMessage, which the adapter parses
   * from the same JSON object.
   */
  data class Node(
    val __typename: String,
    val conversationMessage: ConversationMessage,
  ) {
    override fun toString(): String = "Node(__typename=$__typename, conversationMessage=$conversationMessage)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      return __typename == other.__typename &&
          conversationMessage == other.conversationMessage
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + conversationMessage.hashCode()
      return result
    }
  }

  /**
   * Only the two flags are required; either cursor may be null.
   */
  data class PageInfo(
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
  ) {
    override fun toString(): String = "PageInfo(hasPreviousPage=$hasPreviousPage, hasNextPage=$hasNextPage, startCursor=$startCursor, endCursor=$endCursor)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false
      return hasPreviousPage == other.hasPreviousPage &&
          hasNextPage == other.hasNextPage &&
          startCursor == other.startCursor &&
          endCursor == other.endCursor
    }

    override fun hashCode(): Int {
      // Booleans count as 1 or 0; for example PageInfo(true, false, null, null) hashes through 1,
      // 31, 961 and ends at 29791.
      var result = if (hasPreviousPage) 1 else 0
      result = 31 * result + (if (hasNextPage) 1 else 0)
      result = 31 * result + (startCursor?.hashCode() ?: 0)
      result = 31 * result + (endCursor?.hashCode() ?: 0)
      return result
    }
  }
}
