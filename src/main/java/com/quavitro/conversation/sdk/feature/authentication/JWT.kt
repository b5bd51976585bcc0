/*
 * Parses a dot-separated token by Base64 URL-safe decoding each segment and reading it as JSON
 * with Gson, all in the constructor, so a JWT object exists only once its payload has been read.
 * The expiry date and the payload's resource are computed from that payload on each access.
 */
package com.quavitro.conversation.sdk.feature.authentication

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.quavitro.conversation.sdk.QuaviTroSDK
import java.util.Date

internal class JWT @Throws(QuaviTroSDK.InvalidJwtException::class) constructor(val rawToken: String) {
    /**
     * The multiplication by 1000L is done in Long, so exp = 60 gives 60000 ms, and a payload
     * without exp leaves 0, the epoch.
     */
    val expirationDate: Date
        get() = Date(payload.expirationTimestampInSeconds * 1000L)
    val payload: JWTPayload

    companion object {
        private fun decode(encodedString: String): String {
            val data = Base64.decode(encodedString, Base64.URL_SAFE)
            return String(data, Charsets.UTF_8)
        }
    }


    data class JWTHeader (
        @SerializedName("alg") val algorithm: String? = null
    )
    /**
     * For a jid of "room@host/nick" the resource is "nick"; with no slash, or nothing after it,
     * the resource is null.
     */
    data class JWTPayload (
        @SerializedName("https://quavitro.com/vuid") val vuid: String? = null,
        @SerializedName("https://quavitro.com/visitorProfileId") val profileId: String? = null,
        @SerializedName("https://quavitro.com/jid") val jid: String? = null,
        @SerializedName("iss") val iss: String? = null,
        @SerializedName("exp")  val expirationTimestampInSeconds: Int = 0,
        @SerializedName("iat")  val iat: Int = 0,
        @SerializedName("https://quavitro.com/websiteId") val websiteId: Int = 0
    ) {
        /** The resource part of [jid], the visitor's nickname in conversation rooms. */
        val resource: String? get() = jid?.substringAfter('/', "")?.ifEmpty { null }
    }

    init {
        val parts = rawToken.split(".")
        // "a.b.c.d" passes with four parts and only the first three are read, while "a.b" throws.
        // Malformed Base64 or JSON below surfaces as the decoder's or Gson's own exception.
        if (parts.count() < 3) {
            throw QuaviTroSDK.InvalidJwtException()
        }
        val gson = Gson()

        val header: JWTHeader = gson.fromJson(decode(parts[0]), JWTHeader::class.java)
        payload = gson.fromJson(decode(parts[1]), JWTPayload::class.java)
        // The signature is decoded but not verified
        decode(parts[2])
    }

}
