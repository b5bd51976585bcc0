/*
 * Describes the fields read for a file bundle attachment: a single attachments list whose items
 * carry their __typename plus an inline fragment on FileAttachment. The field set inside that
 * fragment is taken from FileAttachmentSelections rather than defined here.
 * ParticipantConversationMessageAttachmentSelections in turn nests this root under its
 * FileBundleAttachment condition.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.FileAttachment
import com.quavitro.conversation.sdk.type.GraphQLString

object FileBundleAttachmentSelections {
    /**
     * attachments is a non-null list of non-null items. Each item reuses
     * FileAttachmentSelections.selections, so editing that set changes what is read here too.
     */
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                "attachments",
                FileAttachment.type.notNull().list().notNull()
            ).selections(
                listOf(
                    CompiledField.Builder("__typename", NotNullTypes.notNull(GraphQLString)).build(),
                    CompiledFragment.Builder(
                        "FileAttachment",
                        listOf("FileAttachment")
                    ).selections(
                        FileAttachmentSelections.selections
                    ).build()
                )
            ).build()
        )
}
