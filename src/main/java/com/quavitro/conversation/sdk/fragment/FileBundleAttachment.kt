/*
 * Bundles attachments, each pairing a JSON __typename with its file attachment fields.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class FileBundleAttachment(
  val attachments: List<Attachment>
) : Fragment.Data {
  data class Attachment(
    val __typename: String,
    val fileAttachment: FileAttachment
  )
}
