/*
 * Holds a file's name, MIME type and URL, with the URL typed as Any.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class FileAttachment(
  val fileName: String,
  val mimeType: String,
  val url: Any
) : Fragment.Data
