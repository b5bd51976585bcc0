/*
 * A Glide bitmap transformation that redraws an image clipped to a rounded rectangle with a fixed
 * corner radius. equals, hashCode and updateDiskCacheKey all use the same three fields: radius,
 * inset and borderColor. Because of this, Glide's memory and disk caches treat two instances with
 * the same radius as the same transformation. transform paints the source through a BitmapShader
 * into a bitmap taken from Glide's pool and returns it at the source size.
 */
package com.quavitro.conversation.ui.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

internal class RoundedTransformation(
    private val radius: Int,
) : BitmapTransformation() {

    /**
     * inset and borderColor are constants, but they still go into equality and the cache key, and
     * transform uses them for the optional border ring.
     */
    private val inset = 0

    private val borderColor = 0

    override fun equals(other: Any?) = other is RoundedTransformation &&
        radius == other.radius &&
        inset == other.inset &&
        borderColor == other.borderColor

    override fun hashCode() =
        Util.hashCode(
            transformationId.hashCode(),
            Util.hashCode(radius, Util.hashCode(inset, Util.hashCode(borderColor)))
        )

    /**
     * The output keeps the source width and height, and outWidth and outHeight play no part in
     * sizing. The pool's get returns a cleared bitmap, so pixels outside the rounded corners stay
     * transparent.
     */
    override fun transform(
        pool: BitmapPool,
        source: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val mPaint = Paint().apply {
            isAntiAlias = true
            // CLAMP repeats edge pixels past the bitmap bounds. The rect drawn below matches the
            // source bounds, so the image is painted unscaled.
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val bitmap = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // With a visible border colour, a rounded rect in that colour fills the whole bitmap.
            // A white one inset by inset pixels goes over it and leaves a ring inset pixels wide,
            // and the image is then drawn on top in the same inner rect.
            if (borderColor != Color.TRANSPARENT) {
                drawRoundRect(
                    /* rect = */
                    RectF(
                        /* left = */ 0f,
                        /* top = */ 0f,
                        /* right = */ source.width.toFloat(),
                        /* bottom = */ source.height.toFloat()
                    ),
                    /* rx = */ radius.toFloat(),
                    /* ry = */ radius.toFloat(),
                    /* paint = */
                    Paint().apply {
                        color = borderColor
                        isAntiAlias = true
                    },
                )
                drawRoundRect(
                    /* rect = */
                    RectF(
                        /* left = */ inset.toFloat(),
                        /* top = */ inset.toFloat(),
                        /* right = */ (source.width - inset).toFloat(),
                        /* bottom = */ (source.height - inset).toFloat()
                    ),
                    /* rx = */ radius.toFloat(),
                    /* ry = */ radius.toFloat(),
                    /* paint = */
                    Paint().apply {
                        color = Color.WHITE
                        isAntiAlias = true
                    },
                )
            }

            drawRoundRect(
                /* rect = */
                RectF(
                    /* left = */ inset.toFloat(),
                    /* top = */ inset.toFloat(),
                    /* right = */ (source.width - inset).toFloat(),
                    /* bottom = */ (source.height - inset).toFloat()
                ),
                /* rx = */ radius.toFloat(),
                /* ry = */ radius.toFloat(),
                /* paint = */ mPaint
            )
        }
        return bitmap
    }

    /**
     * The key is the class-name bytes followed by radius, inset and borderColor, each as four
     * big-endian bytes, so a different radius gives a different disk cache entry.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(radius).array())
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(inset).array())
        messageDigest.update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(borderColor).array())
    }

    companion object {
        /**
         * The fully qualified class name is the base of both hashCode and the disk cache key, so
         * cached results stay tied to this class.
         */
        private val transformationId = RoundedTransformation::class.java.name
        private val idBytes = transformationId.toByteArray(CHARSET)
    }
}
