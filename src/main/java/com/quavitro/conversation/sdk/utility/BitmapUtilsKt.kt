/*
 * Decodes an image from a content Uri into a bitmap that is downsampled when large and turned
 * upright from its EXIF orientation tag. The Uri is opened three times: to read only the
 * dimensions, to decode the pixels at the chosen sample size, and to read the EXIF data.
 */
package com.quavitro.conversation.sdk.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

internal fun loadOrientedBitmap(context: Context, uri: Uri): Bitmap? {
    val inputStream = context.contentResolver.openInputStream(uri)
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    BitmapFactoryInstrumentation.decodeStream(inputStream, null, options)
    inputStream?.close()
    options.run {
        var imageWidth = outWidth
        val imageHeight = outHeight
        // BitmapFactory leaves -1 in these fields when it cannot read the bounds, so an unreadable
        // image returns null.
        if (imageWidth == -1 || imageHeight == -1) return null
        if (imageHeight > imageWidth) {
            imageWidth = imageHeight
        }
        // The longer side is divided by 1000 with integer division, and the result is rounded down
        // to a power of two. For example, 3500 gives 3 and a sample size of 2, so the image
        // decodes at half size. Anything up to 1999 gives 1 and stays at full size.
        val scale = if (imageWidth > 1000) (imageWidth / 1000).toDouble() else 1.0
        val subOptions = BitmapFactory.Options().apply {
            var newSampleSize = Integer.highestOneBit(Math.floor(scale).toInt())
            if (newSampleSize == 0) {
                newSampleSize = 1
            }

            inSampleSize = newSampleSize
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        val inputStream = context.contentResolver.openInputStream(uri)
        var bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, subOptions)
        inputStream?.close()
        bitmap = bitmap ?: return null
        val exif = context.contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
        var recycledBitmap: Bitmap? = null
        exif?.run {
            // A missing tag reads as 1. Only the values 3, 6 and 8 rotate the image, and any other
            // value returns the decoded bitmap as it is.
            when (getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                3 -> {
                    recycledBitmap = TransformationUtils.rotateImage(bitmap, 180)
                }
                6 -> {
                    recycledBitmap = TransformationUtils.rotateImage(bitmap, 90)
                }
                8 -> {
                    recycledBitmap = TransformationUtils.rotateImage(bitmap, 270)
                }
            }
        }
        return recycledBitmap ?: bitmap
    }
}
