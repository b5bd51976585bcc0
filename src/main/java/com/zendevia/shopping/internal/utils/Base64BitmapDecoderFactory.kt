/*
 * Acts as a Function0 that builds a new Base64BitmapDecoder on each call, so the shared companion
 * instance can be passed straight to lazy().
 */
package com.zendevia.shopping.internal.utils

internal class Base64BitmapDecoderFactory : Function0<Base64BitmapDecoder>{
    override fun invoke(): Base64BitmapDecoder {
        return Base64BitmapDecoder()
    }

    companion object {
        val instance = Base64BitmapDecoderFactory()
    }
}
