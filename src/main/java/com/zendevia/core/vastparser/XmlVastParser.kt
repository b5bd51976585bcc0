/*
 * Parses a VAST XML string with Android's pull parser. parse checks that the root element is VAST,
 * then hands every Ad start tag below it to readAd, which consumes events up to that Ad's closing
 * tag and collects child elements by tag name at any nesting level. toMillis turns Duration text
 * into milliseconds. Malformed XML and read errors give null instead of throwing.
 */
package com.zendevia.core.vastparser

import android.util.Xml
import com.zendevia.core.vastparser.vast.VastAd
import com.zendevia.core.vastparser.vast.VastMediaFile
import com.zendevia.core.vastparser.vast.VastModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader

/** Reads the inline ads of a VAST document: media files, duration, impressions, tracking events, click-through. */
class XmlVastParser {
    /** Null when the text is not a VAST document. */
    fun parse(xml: String): VastModel? = try {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        parser.nextTag()
        // Throws XmlPullParserException when the first tag is not VAST, which the catch below
        // turns into null.
        parser.require(XmlPullParser.START_TAG, null, "VAST")
        val ads = mutableListOf<VastAd>()
        // readAd returns with the parser on the Ad's end tag, so scanning resumes after that Ad.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Ad") ads += parser.readAd()
        }
        VastModel(ads)
    } catch (e: XmlPullParserException) {
        null
    } catch (e: IOException) {
        null
    }

    private fun XmlPullParser.readAd(): VastAd {
        val id = getAttributeValue(null, "id").orEmpty()
        var title: String? = null
        var duration: Long? = null
        var clickThrough: String? = null
        val mediaFiles = mutableListOf<VastMediaFile>()
        val impressions = mutableListOf<String>()
        val tracking = mutableMapOf<String, MutableList<String>>()
        // Keeps the Ad element's own depth, so the loop ends only at the end tag at that depth and
        // not at a child's end tag.
        val depth = depth
        while (next() != XmlPullParser.END_TAG || this.depth > depth) {
            if (eventType != XmlPullParser.START_TAG) continue
            when (name) {
                "AdTitle" -> title = readText()
                "Duration" -> duration = readText().toMillis()
                "Impression" -> impressions += readText()
                "ClickThrough" -> clickThrough = readText()
                "Tracking" -> {
                    val event = getAttributeValue(null, "event").orEmpty()
                    // Tracking tags without an event attribute are grouped under the empty key,
                    // and repeated events keep every URL in document order.
                    tracking.getOrPut(event) { mutableListOf() } += readText()
                }
                "MediaFile" -> {
                    val type = getAttributeValue(null, "type")
                    val width = getAttributeValue(null, "width")?.toIntOrNull()
                    val height = getAttributeValue(null, "height")?.toIntOrNull()
                    // The attributes are read before readText, because nextText moves the parser
                    // to the end tag, where they are no longer available.
                    mediaFiles += VastMediaFile(readText(), type, width, height)
                }
            }
        }
        return VastAd(id, title, duration, mediaFiles, impressions, tracking, clickThrough)
    }

    /**
     * nextText throws when the element has child elements, and parse then returns null for the
     * whole document.
     */
    private fun XmlPullParser.readText() = nextText().trim()

    private fun String.toMillis(): Long? {
        val parts = split(':')
        if (parts.size != 3) return null
        // For "00:01:30.5" this gives 0*3600 + 1*60 = 60 seconds. Adding 30.5 gives 90.5, which
        // becomes 90500 ms. Any non-numeric part, or anything other than three parts, gives null.
        val seconds = parts[0].toLongOrNull()?.times(3600)?.plus((parts[1].toLongOrNull() ?: return null) * 60) ?: return null
        return ((seconds + (parts[2].toDoubleOrNull() ?: return null)) * 1000).toLong()
    }
}
