/*
 * Uploads one attachment for a visitor message and then sends that message. It first asks
 * impl.graphQlApi for a write and read URL pair. It then puts the bytes to the write URL through
 * impl.attachmentFileUploader. On success it rewrites the message's kind so the attachment points
 * at the read URL, then calls impl.sendXmppMessage. If either the URL request or the upload fails,
 * the message is not sent; it goes to impl.uploadAttachmentFailed as an UnsentAttachment together
 * with its original bytes.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentUrls
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind

internal class AttachmentUploadTask(
    private val impl: ConversationControllerImpl,
    private val attachment: MessageAttachment,
    private val bytes: ByteArray,
    private val message: SdkMessage
) {
    suspend operator fun invoke() {
        val apiResponse = impl.graphQlApi.getAttachmentUrls(attachment)
        // The URL request is made first, and the upload and everything after it run inside the
        // block passed to QuaviTroSDK.uiSdkScope.
        QuaviTroSDK.uiSdkScope {
            if (apiResponse is ApiResponse.Success<AttachmentUrls>) {
                // The content type is the attachment's mimeType, and an attachment that is neither
                // Image nor File gets an empty string.
                val wasSuccess = impl.attachmentFileUploader.uploadFile(
                    writeUrl = apiResponse.value.writeUrl,
                    contentType = when (attachment) {
                        is MessageAttachment.Image -> attachment.mimeType
                        is MessageAttachment.File -> attachment.mimeType
                        else -> ""
                    },
                    bytes = bytes
                )

                if (wasSuccess) {
                    val readUrl = apiResponse.value.readUrl
                    with(message) {
                        // Only Image and File kinds are rebuilt with readUrl, keeping the fileName
                        // and mimeType they already had, and any other kind stays as it is. The
                        // message object itself is changed, so the message sent below carries the
                        // new kind.
                        kind = when (val kind = kind) {
                            is MessageKind.Image -> {
                                MessageKind.Image(
                                    MessageAttachment.Image(
                                        fileName = kind.image.fileName,
                                        mimeType = kind.image.mimeType,
                                        url = readUrl
                                    )
                                )
                            }

                            is MessageKind.File -> {
                                MessageKind.File(
                                    MessageAttachment.File(
                                        fileName = kind.file.fileName,
                                        mimeType = kind.file.mimeType,
                                        url = readUrl
                                    )
                                )
                            }
                            else -> kind
                        }
                    }
                    impl.sendXmppMessage(message)
                } else {
                    impl.uploadAttachmentFailed(
                        SdkMessage.Visitor.UnsentAttachment(
                            message = message,
                            payload = bytes
                        )
                    )
                }
            } else {
                // This is the same fallback as a failed upload: without URLs nothing is uploaded
                // or sent.
                impl.uploadAttachmentFailed(
                    SdkMessage.Visitor.UnsentAttachment(
                        message = message,
                        payload = bytes
                    )
                )
            }
        }
    }
}
