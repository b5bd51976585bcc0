/*
 * Sorts an ad response string into a VAST type: valid, redirect or invalid. A line scan first
 * picks the format from the first line holding a known marker, and a pull parser placed on the
 * root tag then walks the events for that format until a deciding tag appears. VAST answers VALID
 * with the whole XML on an InLine element, or REDIRECT with a VASTAdTagURI's text. VMAP and
 * Playlist answers only give REDIRECT, from AdTagURI or Ad text. Any other outcome is INVALID with
 * the input.
 */
package com.zendevia.ads.internal.utils.xmlparser

import android.util.Xml
import com.zendevia.ads.config.ParsingXmlResponse
import com.zendevia.ads.config.VastType.INVALID
import com.zendevia.ads.config.VastType.REDIRECT
import com.zendevia.ads.config.VastType.VALID
import com.zendevia.ads.config.XmlFormat.GOOGLE_CUSTOM
import com.zendevia.ads.config.XmlFormat.UNKNOW
import com.zendevia.ads.config.XmlFormat.VAST
import com.zendevia.ads.config.XmlFormat.VMAP
import org.xmlpull.v1.XmlPullParser
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.nio.charset.StandardCharsets

internal object XmlResponseParser {

    @JvmStatic
    fun parse(xml: String): ParsingXmlResponse {
        // Wrapping the string in a reader lets readLine split it on line breaks, so markers are
        // matched one line at a time.
        val xmlStream = BufferedReader(
            InputStreamReader(
                ByteArrayInputStream(xml.toByteArray(Charsets.UTF_8)),
                StandardCharsets.UTF_8
            )
        )
        var line: String?
        var xmlFormat = UNKNOW
        line = xmlStream.readLine()

        // The format is taken from the first line that contains a known marker
        while (line != null) {
            // Branch order settles ties: a line holding both the VAST and VMAP markers counts as
            // VAST, and matching is case sensitive.
            when {
                line.contains(VAST.value, false) -> {
                    xmlFormat = VAST
                    break
                }
                line.contains(VMAP.value, false) -> {
                    xmlFormat = VMAP
                    break
                }
                line.contains(GOOGLE_CUSTOM.value, false) -> {
                    xmlFormat = GOOGLE_CUSTOM
                    break
                }
            }
            line = xmlStream.readLine()
        }

        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        // Skips a leading XML declaration and whitespace to land on the root start tag, and throws
        // if the first content is not a tag.
        parser.nextTag()

        when (xmlFormat) {
            VAST -> {
                var eventType = parser.eventType
                // Throws XmlPullParserException when the root is not VAST, for example when a VAST
                // marker sat only in a comment of a VMAP document.
                parser.require(XmlPullParser.START_TAG, null, "VAST")
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            // The first deciding tag wins: for <VAST><Ad><InLine>, VALID returns
                            // at InLine; for <VAST><Ad><Wrapper><VASTAdTagURI>u</VASTAdTagURI>,
                            // REDIRECT carries "u".
                            if (parser.name == "InLine") {
                                return ParsingXmlResponse(VALID, xml)
                            } else if (parser.name == "VASTAdTagURI" && parser.next() == XmlPullParser.TEXT)
                                return ParsingXmlResponse(REDIRECT, parser.text)
                        }
                    }
                    eventType = parser.next()
                }
                // Reached when the document ends with neither tag found, such as an empty VAST
                // element.
                return ParsingXmlResponse(INVALID, xml)
            }
            VMAP -> {
                var eventType = parser.eventType
                parser.require(XmlPullParser.START_TAG, null, "VMAP")
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when {
                        // next() reports CDATA content as TEXT, so a URI wrapped in CDATA is still
                        // returned, untrimmed.
                        eventType == XmlPullParser.START_TAG && parser.name == "AdTagURI" && parser.next() == XmlPullParser.TEXT ->
                            return ParsingXmlResponse(REDIRECT, parser.text)
                    }
                    eventType = parser.next()
                }
                return ParsingXmlResponse(INVALID, xml)
            }
            GOOGLE_CUSTOM -> {
                var eventType = parser.eventType
                // Playlist is the root required for the custom format, so a detected marker on
                // another root throws here.
                parser.require(XmlPullParser.START_TAG, null, "Playlist")
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && parser.name == "Ad" && parser.next() == XmlPullParser.TEXT)
                        return ParsingXmlResponse(REDIRECT, parser.text)
                    eventType = parser.next()
                }
                return ParsingXmlResponse(INVALID, xml)
            }
            else -> {
                // Covers UNKNOW, where no line held any marker.
                return ParsingXmlResponse(INVALID, xml)
            }
        }
    }
}
