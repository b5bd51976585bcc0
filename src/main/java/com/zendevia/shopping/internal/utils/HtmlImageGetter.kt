/*
 * Supplies images for Html rendering, reached through getDrawable. An https web URL is downloaded
 * and downsampled, a long string containing "base64" is decoded in memory, and anything else keeps
 * a placeholder drawable. Every result is then shrunk proportionally to fit maxWidth. The decoder
 * and the dimensions holder are both lazy, so neither is created until the first image that needs
 * it.
 */
package com.zendevia.shopping.internal.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Patterns
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.net.HttpURLConnection
import java.net.URL

// The maxWidth parameter is required to manage the image size within a limit.
internal class HtmlImageGetter(private val context: Context, @DrawableRes private val drawableResId: Int, private val maxWidth: Int) : Html.ImageGetter {

    /**
     * Built on the first remote load; loadRemoteDrawable overwrites its width with maxWidth on
     * every call and reads its height as is.
     */
    private val dimensionsHolder = lazy(DimensionsHolderFactory(this))
    private val base64Decoder = lazy(Base64BitmapDecoderFactory.instance)

    override fun getDrawable(source: String?): Drawable {
        // The placeholder is returned whenever the source is missing, shorter than 10 characters,
        // of an unsupported kind, or fails to load.
        var drawable: Drawable = ContextCompat.getDrawable(context, drawableResId)!!
        // These 100x100 bounds survive only if the intrinsic-size step below leaves them
        // unchanged.
        drawable.setBounds(0, 0, 100, 100)

        // basic url validation
        if (!source.isNullOrEmpty() && source.length >= 10) {
            drawable = try {
                 if (source.contains("https://") && Patterns.WEB_URL.matcher(source).matches()) {
                    loadRemoteDrawable(source)
                } else if (source.contains("base64") && source.length > 200) {
                    val bitmap = base64Decoder.value.decodeBase64Image(source)
                    BitmapDrawable(context.resources, bitmap)
                } else {
                    drawable
                }
            } catch(e: Exception) {
                drawable
            }
        }

        var actualWidth = drawable.intrinsicWidth
        var actualHeight = drawable.intrinsicHeight

        // Scale the image to fit the maxWidth
        if (actualWidth > maxWidth && actualHeight > 0 && actualWidth > 0) {
            val aspectRatio = actualWidth.toFloat() / actualHeight
            val imageAdaptedWidth = maxWidth
            val imageAdaptedHeight = (imageAdaptedWidth / aspectRatio).toInt()

            actualWidth = imageAdaptedWidth
            actualHeight = imageAdaptedHeight
        }

        // apply the final bounds
        drawable.setBounds(0, 0, actualWidth, actualHeight)

        return drawable
    }

    /**
     * Makes two requests on the calling thread. The first reads only the image bounds, and the
     * second decodes a downsampled bitmap.
     */
    private fun loadRemoteDrawable(url: String): BitmapDrawable {
        val imgDimension = dimensionsHolder
            .value.apply { this.width = maxWidth }

        val limitImageWidth = imgDimension.width
        val limitImageHeight = imgDimension.height

        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
        // allocates no pixels.
        val options = BitmapFactory.Options().apply { this.inJustDecodeBounds = true }
        var conn = URLConnectionInstrumentation.openConnection(URL(url).openConnection()) as HttpURLConnection
        conn.connect()
        var inputStream = conn.inputStream
        BitmapFactoryInstrumentation.decodeStream(inputStream, null, options)
        inputStream.close()

        val actualImageWidth = options.outWidth
        val actualImageHeight = options.outHeight
        var inSampleSize = 1

        if (actualImageHeight > limitImageHeight || actualImageWidth > limitImageWidth) {
            val halfWidth = actualImageWidth / 2
            val halfHight = actualImageHeight / 2

            // The sample size doubles while both halved sides, divided by it, still reach the
            // limits. With limits 600x400 and a 2400x1600 image, the halves are 1200x800, which
            // gives 1, then 2, then 4; it stops at 4 and decodes to 600x400.
            while (halfHight / inSampleSize >= limitImageHeight && halfWidth / inSampleSize >= limitImageWidth) {
                inSampleSize *= 2
            }
        }

        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false

        // A second connection is opened because the first stream was consumed by the bounds pass.
        conn = URLConnectionInstrumentation.openConnection(URL(url).openConnection()) as HttpURLConnection
        conn.connect()
        inputStream = conn.inputStream
        val bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, options)
        inputStream.close()

        return BitmapDrawable(context.resources, bitmap)
    }
}
