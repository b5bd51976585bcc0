package com.telverio.reactnativesdk.helpers

import android.content.Context
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap

// The forms in which the module, the view managers and the converter call the helpers: the
// converters and listener factories as extensions, the extensions with the receiver as argument.

internal fun ReadableMap.convertToPlayerConfiguration() = convertToPlayerConfiguration(this)

internal fun ReadableMap.convertToStoriesInit() = convertToStoriesInit(this)

internal fun ReactContext.createJOINListener() = createJOINListener(this)

internal fun ReactContext.createJOINAnalyticsListener() = createJOINAnalyticsListener(this)

@JvmName("mapOf")
internal fun toMap(map: ReadableMap?) = map.toMap()

@JvmName("verticalAnchorOf")
internal fun getVerticalAnchor(value: String?) = value.getVerticalAnchor()

@JvmName("animationOriginOf")
internal fun getAnimationOrigin(value: String?) = value.getAnimationOrigin()

@JvmName("typefaceOf")
internal fun createTypefaceFromAsset(context: Context?, fontName: String) = context.createTypefaceFromAsset(fontName)
