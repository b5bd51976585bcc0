/*
 * Immutable description of a picked file: its Uri, path, MIME type, name and size.
 */
package com.quavitro.conversation.sdk.feature.chatbox.attachment

import android.net.Uri

data class UploadFile(val uri: Uri, val path: String, val mimeType: String, val fileName: String, val size: Long)
