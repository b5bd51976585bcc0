/*
 * Base activity that lets subclasses receive picked or photographed files for upload and open
 * attachments from messages. Uploads start in requestUpload, which leads to requestPicker or
 * requestCamera. Each of those checks its runtime permission first; if it is missing, a permission
 * launcher asks for it, and a grant re-enters the same method. Results become an UploadFile passed
 * to onFileReady, but only when the MIME type and the resolved path are both non-null. The camera
 * flow relies on pendingCameraFile and pendingCameraUri being set in requestCamera before the
 * capture starts. File attachments are handed to DownloadManager, and the registered receiver
 * forwards completed download ids to AttachmentFileDownloader.
 */
package com.quavitro.conversation.sdk.feature.chatbox.attachment

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.DownloadManager.Request
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.utility.getRealPathFromUri
import com.quavitro.conversation.sdk.utility.normalizeMimeType
import com.quavitro.conversation.ui.models.MessageAttachment
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal abstract class AttachmentActivity : AppCompatActivity() {
    /**
     * Content URI handed to the camera app, kept so the capture callback can find it again; it is
     * not cleared after use.
     */
    private var pendingCameraUri: Uri? = null
    /**
     * Temp file behind pendingCameraUri; it becomes null when createImageFile throws, which makes
     * the capture callback skip the upload.
     */
    private var pendingCameraFile: File? = null

    private val fileDownloader = AttachmentFileDownloader()

    private val attachmentDownloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                // The id defaults to 0 when the extra is absent, and openCompletedDownload then
                // finds no matching row.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
                fileDownloader.openCompletedDownload(context, downloadId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logMessage(message = "onDestroy")
        try {
            // Only openAttachment registers this receiver, and only for file attachments, so an
            // activity that never opened one reaches this call unregistered.
            unregisterReceiver(attachmentDownloadReceiver)
        } catch (e: IllegalArgumentException) {
            // Thrown if the receiver is not registered
            logMessage(message = "Cannot unregister download receiver as it is not registered.")
        }
    }

    // Called once a picked or captured file is ready to be uploaded
    open fun onFileReady(uploadFile: UploadFile) {}

    /**
     * The launchers are created in property initializers, so they are registered during
     * construction, as the Activity Result API requires before the activity starts; a denial is
     * silently ignored.
     */
    private val filePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            requestPicker(isFile = true)
        }
    }
    private val imagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            requestPicker(isFile = false)
        }
    }
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            requestCamera()
        }
    }

    /**
     * TakePicture writes into the URI passed to launch and reports only success, so the file and
     * URI are recovered from the pending fields.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (!success) return@registerForActivityResult
        logMessage(message = "sendTakenPicture")
        val uri = pendingCameraUri
        val file = pendingCameraFile
        if (uri != null && file != null) {
            val mimeType = getMimeExtension(uri) ?: return@registerForActivityResult
            val fileUri = File(file.absolutePath)
                .let { Uri.fromFile(it) }
            val path = getFilePath(fileUri) ?: return@registerForActivityResult
            // The name keeps createTempFile's form: the JPEG_ and timestamp prefix, a random part
            // and .jpg; the size is the file length in bytes.
            onFileReady(
                UploadFile(fileUri, path, mimeType, file.name, file.length())
            )
        }
    }

    /**
     * GetContent delivers null when the user cancels, which ends the callback here.
     */
    private val getContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        logMessage(message = "Launching file picker")
        logMessage(message = "sendPickedFile")
        val dataUri = uri ?: return@registerForActivityResult
        val mimeType = getMimeExtension(dataUri) ?: return@registerForActivityResult

        // These defaults survive when the query returns no cursor, giving an empty name and size
        // 0; the name also stays empty if encoding throws.
        var fileName = ""
        var fileSize: Long = 0

        val filename: String
        var cursor = contentResolver.query(dataUri, null, null, null, null)
        if (cursor != null) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()

            filename = cursor.getString(nameIndex)
            try {
                // The display name is URL-encoded, so "my file.pdf" becomes "my+file.pdf".
                fileName = URLEncoder.encode(filename, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                Logger.log(
                    Logger.Level.WARNING,
                    "FileUtils",
                    "Caught UnsupportedEncodingException fetching filename",
                    e
                )
            }
        }
        cursor?.close()

        // Size is read through a second, separate query on the same URI.
        cursor = contentResolver.query(dataUri, null, null, null, null)
        if (cursor != null) {
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            fileSize = cursor.getLong(sizeIndex)
        }
        cursor?.close()

        // A path that cannot be resolved drops the pick even though name and size were already
        // read.
        val path = getFilePath(dataUri) ?: return@registerForActivityResult
        onFileReady(UploadFile(dataUri, path, mimeType, fileName, fileSize))
    }

    /**
     * Documents go straight to the picker, while images first ask whether to use the camera
     * (positive button) or the gallery (negative button).
     */
    fun requestUpload(isFile: Boolean) {
        logMessage(message = "requestUpload")
        if (isFile) {
            requestPicker(isFile = true)
        } else {
            val context = this@AttachmentActivity
            AlertDialog.Builder(context, R.style.quavitro_sdk_dialog)
                .setMessage(context.getString(R.string.quavitro_upload_popup_title))
                .setPositiveButton(context.getString(R.string.quavitro_upload_popup_camera)) { _, _ ->
                    requestCamera()
                }
                .setNegativeButton(context.getString(R.string.quavitro_upload_popup_gallery)) { _, _ ->
                    requestPicker(isFile = false)
                }
                .show()
        }
    }

    /**
     * On API 33 and later READ_MEDIA_IMAGES is used, and READ_EXTERNAL_STORAGE on earlier
     * versions; PDF picks are gated by the same permission.
     */
    private val storagePermission: String
        get() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }

    private fun requestCamera() {
        logMessage(message = "requestCamera")
        if (
            ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            ==
            PackageManager.PERMISSION_GRANTED
        ) {
            val photoFile = try {
                createImageFile()
            } catch (e: IOException) {
                logMessage(
                    message = "Error during file creation: ${e.message}",
                    level = Logger.Level.ERROR
                )
                null
            }

            // Assigned before launching so the capture callback reads this attempt's file, or null
            // after a creation failure.
            pendingCameraFile = photoFile
            photoFile?.let { file ->
                val uri = FileProvider.getUriForFile(
                    this,
                    applicationContext.packageName + ".com.quavitro.conversation.sdk",
                    file
                )
                pendingCameraUri = uri
                takePictureLauncher.launch(uri)
            }
        } else {
            val permission = Manifest.permission.CAMERA
            logMessage(message = "Asking permission for camera")
            cameraPermissionLauncher.launch(permission)
        }
    }

    /**
     * A null result is logged here, and callers treat it as the signal to abandon the upload.
     */
    private fun getFilePath(uri: Uri): String? {
        return getRealPathFromUri(this, uri).also { realPath ->
            if (realPath == null) {
                logMessage(message = "The file path must not be null -> uri:${uri}", level = Logger.Level.ERROR)
            }
        }
    }

    private fun requestPicker(isFile: Boolean) {
        logMessage(message = "requestPicker isFile=$isFile")
        if (ActivityCompat.checkSelfPermission(this, storagePermission) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // The file mode accepts only PDFs.
            val contentType = if (isFile) "application/pdf" else "image/*"
            getContentLauncher.launch(contentType)
        } else {
            val permission = storagePermission
            logMessage(message = "Asking permission for reading " + if (isFile) "files" else "images")
            // The launcher is chosen by isFile so that the grant callback resumes with the same
            // mode.
            if (isFile) filePermissionLauncher.launch(permission) else imagePermissionLauncher.launch(permission)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp has second resolution, and Locale.US keeps its digits ASCII;
        // createTempFile adds a random part, so two captures in the same second still get distinct
        // names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // This is the app-specific external pictures directory; if it is null, createTempFile
        // falls back to the default temp directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )
    }

    /**
     * Returns the normalized type reported by the content resolver, or null after logging when the
     * resolver knows no type.
     */
    private fun getMimeExtension(uri: Uri): String? {
        return contentResolver.getType(uri)?.let {
            normalizeMimeType(it)
        }.also {
            if (it == null) {
                logMessage(
                    message = "The file mime type must not be null -> uri:${uri}",
                    level = Logger.Level.ERROR
                )
            }
        }
    }

    /**
     * Images open in the viewer activity, files are downloaded and then opened, and any other
     * attachment type is ignored.
     */
    fun openAttachment(attachment: MessageAttachment) {
        when (attachment) {
            is MessageAttachment.Image -> {
                ImageAttachmentViewerActivity.start(this, attachment)
            }
            is MessageAttachment.File -> {
                val downloadManager = (getSystemService(DOWNLOAD_SERVICE) as DownloadManager)
                val downloadRequest = Request(Uri.parse(attachment.url)).apply {
                    setAllowedNetworkTypes(Request.NETWORK_WIFI or Request.NETWORK_MOBILE)
                    setAllowedOverRoaming(false)
                    setTitle(attachment.fileName)
                    // The download is saved under the app's external Downloads directory, using
                    // the attachment's file name.
                    setDestinationInExternalFilesDir(
                        this@AttachmentActivity,
                        Environment.DIRECTORY_DOWNLOADS,
                        attachment.fileName
                    )
                    setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                }
                // Registered before enqueueing so the completion broadcast reaches the receiver.
                registerReceiver(attachmentDownloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                downloadManager.enqueue(downloadRequest)
            }
            else -> Unit
        }
    }
}
