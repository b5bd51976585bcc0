/*
 * Extension helpers that turn a kotlinx string or binary format into a Retrofit converter factory
 * for the given media type. Each one only forwards to asConverterFactory.
 */
package com.telverio.androidsdk.internal.data.local.converter

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.StringFormat

import okhttp3.MediaType

import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@ExperimentalSerializationApi
internal fun StringFormat.create(contentType: MediaType) : Converter.Factory {
    return asConverterFactory(contentType)
}

@ExperimentalSerializationApi
internal fun BinaryFormat.create(contentType: MediaType) : Converter.Factory {
    return asConverterFactory(contentType)
}
