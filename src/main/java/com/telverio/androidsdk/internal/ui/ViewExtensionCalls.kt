package com.telverio.androidsdk.internal.ui

import android.content.Context

// The forms in which the views call the extensions of ViewExtensionKt.kt: as functions, and with
// the receiver as argument. Each hands on to the extension.

internal fun Int.getDp() = dp

internal fun Int.getPx() = px

internal fun Double.getPx() = px

internal fun Context.getActivity() = activity

@JvmName("dpOf")
internal fun getDp(value: Int) = value.dp

@JvmName("pxOf")
internal fun getPx(value: Int) = value.px

@JvmName("activityOf")
internal fun getActivity(context: Context) = context.activity

@JvmName("alphaOf")
internal fun convertAlpha(value: Float?) = value.convertAlpha()
