/*
 * Defines the Sender identities shown in the conversation: the visitor on the right, and operator,
 * system and proactive bot on the left. Each subclass fills Sender's fields when constructed. The
 * visitor id comes from the stored VISITOR_VUID preference, and the operator avatar comes from the
 * chatbox configuration.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.ui.models.Sender
import com.quavitro.conversation.ui.models.SenderAlignment
import java.util.UUID

internal sealed class MessageSender {
  companion object

  /**
   * The id is read at construction, so it is empty when no VUID is stored yet.
   */
  class Visitor :
    Sender(
      id = PreferencesAccessor.getItem(item = PreferenceItem.VISITOR_VUID, defaultValue = ""),
      displayName = "",
      avatar = null,
      alignment = SenderAlignment.RIGHT
    )

  open class Operator(senderId: String) :
    Sender(
      id = senderId,
      displayName = "",
      avatar = QuaviTroSDK.chatboxControllerImpl.chatboxConfiguration.incomingMessageAvatar?.toSenderAvatar(),
      alignment = SenderAlignment.LEFT
    )

  /**
   * Each instance gets a new random UUID, so two System senders never share an id.
   */
  class System :
    Sender(
      id = UUID.randomUUID().toString(),
      displayName = "",
      avatar = null,
      alignment = SenderAlignment.LEFT
    )

  class ProactiveBot(senderId: String) :
    Operator(senderId = senderId)
}
