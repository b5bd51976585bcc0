/*
 * Turns a Base64 image string, optionally with a data-URI prefix, into a Bitmap: it drops the
 * prefix, decodes the Base64 text to bytes and decodes those bytes as an image.
 */
package com.zendevia.shopping.internal.utils

import android.graphics.Bitmap
import android.util.Base64
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

internal class Base64BitmapDecoder {
    fun decodeBase64Image(base64String: String): Bitmap? {
        // When the string has no comma, substringAfter returns the whole string, so bare Base64
        // text is decoded as is.
        val base64Content = base64String.substringAfter(",")
        val bytes = Base64.decode(base64Content, Base64.DEFAULT)
        return BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
    }
}
