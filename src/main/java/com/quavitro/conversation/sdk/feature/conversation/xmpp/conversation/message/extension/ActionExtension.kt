package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

/** An action of a card or an offer: a link or a select action. */
internal interface ActionExtension : ProtocolExtension
