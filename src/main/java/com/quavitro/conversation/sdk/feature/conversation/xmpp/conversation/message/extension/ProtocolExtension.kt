/*
 * Marker interface that adds no members to ExtensionElement; ProductOfferExtension and
 * QuickRepliesExtension implement it.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.ExtensionElement

interface ProtocolExtension : ExtensionElement
