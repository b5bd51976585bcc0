/*
 * Lists the conversation channels the SDK knows, maps them to the API Channel type and parses them
 * from strings.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.type.Channel

enum class ConversationChannel {
    CHAT,
    VIDEO;

    internal fun toApiChannel(): Channel = if (this == VIDEO) Channel.VIDEO else Channel.CHAT

    internal companion object {

        fun parseChannel(type: String): ConversationChannel {
            // The input is uppercased first, so "chat" gives CHAT; an unknown name such as "audio"
            // logs a warning and returns VIDEO instead of throwing.
            return try {
                valueOf(type.uppercase())
            } catch (e: IllegalArgumentException) {
                logWithException(Logger.Level.WARNING, "Can't get channel from string $type", e)
                VIDEO
            }
        }
    }
}
