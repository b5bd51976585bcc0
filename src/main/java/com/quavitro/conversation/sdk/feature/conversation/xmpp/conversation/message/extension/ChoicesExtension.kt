/*
 * Serializes a list of suggested message texts as a choices element, with one choice child per
 * entry in list order. ChoicesExtensionProvider reads them back in that same order.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Represents a proposition of messages
 *
 * @param choices a list of messages
 */
class ChoicesExtension(val choices: List<String>) : ProtocolExtension {

    override fun getNamespace() = NAMESPACE
    override fun getElementName() = ELEMENT

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, enclosingNamespace).run {
            rightAngleBracket()
            // For "Yes" and "No" the body is <choice>Yes</choice><choice>No</choice>. An empty
            // list leaves the element with no children.
            choices.forEach { choice ->
                openElement(CHOICE)
                text(choice)
                closeElement(CHOICE)
            }
            closeElement(this@ChoicesExtension)
        }
    }

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/choices"
        const val ELEMENT = "choices"
        private const val CHOICE = "choice"
    }
}
