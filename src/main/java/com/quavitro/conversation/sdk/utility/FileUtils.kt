/*
 * Resolves Android content and document Uris into filesystem path strings. getRealPathFromUri is
 * the entry point: it sends document Uris to getDocumentFilePath, which branches on the provider
 * authority, and it queries other content Uris directly. Both functions read the MediaStore DATA
 * column through queryDataColumn. Many branches fall back to the Uri's own path when a lookup
 * cannot resolve, while some return null. A separate helper maps a single mime type alias to its
 * standard form.
 */
package com.quavitro.conversation.sdk.utility

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

internal fun getDocumentFilePath(
    context: Context,
    uri: Uri
): String? {
    // DocumentProvider
    if ("com.android.externalstorage.documents" == uri.authority) {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":")
        val type = split[0]
        // A document id such as "primary:Pictures/a.jpg" splits into the volume "primary" and
        // "Pictures/a.jpg", which becomes the external storage directory plus "/Pictures/a.jpg".
        // Any other volume returns the raw Uri path.
        return if ("primary".equals(type, ignoreCase = true)) {
            Environment.getExternalStorageDirectory()
                .toString() + "/" + split[1]
        } else {
            uri.path
        }
    } else if ("com.android.providers.downloads.documents" == uri.authority) {
        val cursor =
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
        var fileName: String? = null
        val path: String?
        if (cursor == null) {
            val id = DocumentsContract.getDocumentId(uri)
            fileName = if (id.startsWith("raw:")) {
                id.replaceFirst("raw:".toRegex(), "")
            } else {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads"),
                    id.toLong()
                )
                path = queryDataColumn(context, contentUri, null, null)
                // A missing path stays null, only a blank one falls back to the uri path
                path?.ifBlank { uri.path }
            }
        } else {
            // On a fresh cursor, moveToNext moves to the first row, so an empty result falls back
            // to the Uri path. The cursor is closed on both paths.
            if (!cursor.moveToNext()) {
                cursor.close()
                return uri.path
            }
            // Only the display name is read, and the path is built by assuming the file sits
            // directly in the Download folder of external storage.
            fileName = cursor.getString(0)
            cursor.close()
            fileName = Environment.getExternalStorageDirectory()
                .toString() + "/Download/" + fileName
        }
        return fileName
    } else if ("com.android.providers.media.documents" == uri.authority) {
        val documentId = DocumentsContract.getDocumentId(uri)
        val split = documentId.split(":")
        var contentUri: Uri? = null
        // Media document ids look like "image:42": the prefix picks the MediaStore table and the
        // number is matched against _id. Any other prefix leaves contentUri null and falls through
        // to the Uri path.
        when (split[0]) {
            "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        contentUri?.let {
            val actualPath = queryDataColumn(
                context,
                it,
                "_id=?",
                arrayOf(split[1])
            )
            return actualPath ?: uri.path
        }
    }

    return uri.path
}

internal fun getRealPathFromUri(context: Context, uri: Uri): String? {
    // Document Uris are checked before the scheme, so a document Uri with a content scheme never
    // reaches the direct DATA query. For the photos authority, the last path segment is returned
    // as the path.
    return if (DocumentsContract.isDocumentUri(context, uri)) {
        getDocumentFilePath(context, uri)
    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
        if ("com.google.android.apps.photos.content" == uri.authority) {
            uri.lastPathSegment
        } else {
            queryDataColumn(context, uri, null, null)
        }
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        uri.path
    } else {
        uri.path
    }
}

/**
 * Returns the DATA column of the first matching row, or null when the uri is null, the query
 * returns no cursor, or no row matches. getColumnIndexOrThrow throws if the provider lacks that
 * column.
 */
internal fun queryDataColumn(
    context: Context,
    uri: Uri?,
    selection: String?,
    selectionArgs: Array<String>?
): String? {
    var path: String? = null
    val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
    uri?.let {
        context.contentResolver.query(it, projection, selection, selectionArgs, null)?.apply {
            if (moveToFirst()) {
                path = getString(getColumnIndexOrThrow(projection[0]))
            }
            close()
        }
    }
    return path
}


/**
 * The match is exact and case-sensitive, so only "image/jpg" becomes "image/jpeg", and every other
 * value is returned unchanged.
 */
internal fun normalizeMimeType(mimeType: String) = when {
    "image/jpg".contentEquals(mimeType) -> "image/jpeg"
    else -> mimeType
}
