/*
 * Represents one file element with filename, MIME type and URL children, and can be passed between
 * Android components as a Parcelable. toMessageKind maps it to an image or a generic file message,
 * and toXML writes the three text children in a fixed order. writeToParcel and CREATOR must use
 * the same field order to round-trip.
 */
package com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

internal class FileExtension(
    val filename: String = "",
    private val mimeType: String = "",
    val url: String = ""
) : ProtocolExtension, Parcelable {

    override fun getElementName(): String = "file"

    override fun getNamespace(): String = "http://quavitro.com/protocol/file"

    fun toMessageKind(): MessageKind {
        // Decodes the XML-escaped "&" and "<" characters of the URL
        fun processUrl(url: String) = url.replace("&amp;", "&").replace("&lt;", "<")

        // A MIME type with the "image/" prefix, e.g. "image/png", gives an image; anything else,
        // including an empty type, gives a file.
        return if (mimeType.startsWith("image/")) {
            MessageKind.Image(
                MessageAttachment.Image(filename, mimeType, processUrl(url))
            )
        } else {
            MessageKind.File(
                MessageAttachment.File(filename, mimeType, processUrl(url))
            )
        }
    }

    override fun toXML(enclosingNamespace: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, enclosingNamespace)
        xml.rightAngleBracket()

        xml.openElement("filename")
        xml.text(filename)
        xml.closeElement("filename")

        xml.openElement("mime-type")
        xml.text(mimeType)
        xml.closeElement("mime-type")

        xml.openElement("url")
        // text() escapes the value, so an "&" in the URL goes on the wire as "&amp;".
        xml.text(url)
        xml.closeElement("url")

        xml.closeElement(this)

        return xml
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.filename)
        out.writeString(this.mimeType)
        out.writeString(this.url)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FileExtension> = object : Parcelable.Creator<FileExtension> {
            override fun createFromParcel(parcel: Parcel): FileExtension =
                FileExtension(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<FileExtension?> = arrayOfNulls(size)
        }
    }
}
