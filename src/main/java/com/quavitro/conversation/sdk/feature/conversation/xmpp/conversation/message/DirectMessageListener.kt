/*
 * Turns incoming message stanzas into callbacks: processStanza compares the body with one fixed
 * marker string and, on an exact match, notifies the listener passed to the constructor.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message

import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza

internal class DirectMessageListener(private val listener: DirectMessageReceivedListener) :
    StanzaListener {

    override fun processStanza(stanza: Stanza) {
        // The stanza is assumed to be a Message; any other stanza type makes this cast throw.
        val message = stanza as Message
        if (message.body == "!routing_operator_not_found") {
            listener.onRoutingOperatorNotFound()
        }
    }

    interface DirectMessageReceivedListener {
        fun onRoutingOperatorNotFound()
    }
}
