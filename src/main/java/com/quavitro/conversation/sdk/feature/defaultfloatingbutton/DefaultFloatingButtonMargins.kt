package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

/**
 * Represents the margins for the SDK's default floating button.
 *
 * @param start The margin from the start side. Default is 12.
 * @param top The margin from the top side. Default is 12.
 * @param end The margin from the end side. Default is 12.
 * @param bottom The margin from the bottom side. Default is 12.
 */
data class DefaultFloatingButtonMargins(
    val start: Int = 12,
    val top: Int = 12,
    val end: Int = 12,
    val bottom: Int = 12
)
