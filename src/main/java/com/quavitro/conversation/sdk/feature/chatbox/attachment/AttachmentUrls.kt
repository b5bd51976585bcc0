/*
 * Mutable holder for two attachment URL strings, read and write.
 */
package com.quavitro.conversation.sdk.feature.chatbox.attachment

internal data class AttachmentUrls(var readUrl: String, var writeUrl: String)
