package com.quavitro.conversation.sdk.utility

/** A device maker or model name as shown in logs: its first letter in upper case. */
internal fun String.normalizeDeviceName() = replaceFirstChar { it.titlecase() }
