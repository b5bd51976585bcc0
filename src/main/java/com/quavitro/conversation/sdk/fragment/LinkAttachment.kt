/*
 * Holds a link's title and url as fragment data. Two links are equal only when both fields match,
 * and the hash combines both, with url weighted by 31.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

class LinkAttachment(
  val title: String,
  val url: Any
) : Fragment.Data {
  // Compared, hashed and printed with url before title.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LinkAttachment) return false
    if (url != other.url) return false
    if (title != other.title) return false
    return true
  }

  override fun hashCode(): Int = url.hashCode() * 31 + title.hashCode()

  override fun toString(): String = "LinkAttachment(url=" + url + ", title=" + title + ")"
}
