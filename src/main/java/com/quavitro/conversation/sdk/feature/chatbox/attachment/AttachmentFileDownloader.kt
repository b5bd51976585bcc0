package com.quavitro.conversation.sdk.feature.chatbox.attachment

import android.app.DownloadManager
import android.app.DownloadManager.Query
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import java.io.File

internal class AttachmentFileDownloader {
    fun openCompletedDownload(context: Context, downloadId: Long) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)

        // An id with no row, or a download that is pending or failed, opens nothing; the cursor is
        // closed either way.
        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
            val downloadMimeType = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE))

            if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
                openFile(context, Uri.parse(localUri), downloadMimeType)
            }
        }
        cursor.close()
    }

    private fun openFile(context: Context, fileUri: Uri?, fileType: String) {
        var uri = fileUri
        if (null != uri) {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                val file = File(uri.path!!)
                uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".com.quavitro.conversation.sdk",
                    file
                )
            }
            val openPDF = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, fileType)
                // The read grant lets the viewer app open the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            try {
                context.startActivity(openPDF)
            } catch (e: ActivityNotFoundException) {
                logMessage(level = Logger.Level.WARNING, "Unable to open PDF: $e")
            }
        }
    }
}
