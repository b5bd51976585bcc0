package com.quavitro.conversation.sdk.feature.chatbox.attachment

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Puts an attachment's bytes at the write URL that the API handed out. */
internal class AttachmentFileUploader(private val httpClient: OkHttpClient = OkHttpClient()) {

    /** True when the upload was accepted (a 2xx answer). */
    suspend fun uploadFile(writeUrl: String, contentType: String, bytes: ByteArray): Boolean = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(writeUrl)
            .put(bytes.toRequestBody(contentType.toMediaTypeOrNull()))
            .build()
        try {
            httpClient.newCall(request).execute().use { it.isSuccessful }
        } catch (e: IOException) {
            logWithException(Logger.Level.WARNING, "Upload of the attachment failed", e)
            false
        }
    }
}
