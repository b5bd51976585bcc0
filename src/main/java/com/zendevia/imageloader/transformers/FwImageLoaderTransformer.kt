package com.zendevia.imageloader.transformers

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

/** Changes a loaded bitmap before it is shown. */
interface FwImageLoaderTransformer {
    fun transform(bitmap: Bitmap): Bitmap
}

/** The bitmap's middle cut to a circle, as wide as its shorter side. */
class FwImageLoaderCircleTransformer : FwImageLoaderTransformer {
    override fun transform(bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paintOf(bitmap, (size - bitmap.width) / 2f, (size - bitmap.height) / 2f))
        return output
    }
}

/** The bitmap with its corners rounded to [radius] pixels. */
class FwImageLoaderRoundedCornerTransformer(private val radius: Float) : FwImageLoaderTransformer {
    override fun transform(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(output).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, paintOf(bitmap, 0f, 0f))
        return output
    }
}

private fun paintOf(bitmap: Bitmap, dx: Float, dy: Float) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(Matrix().apply { setTranslate(dx, dy) }) }
}
