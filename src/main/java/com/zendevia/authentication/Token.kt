package com.zendevia.authentication

/** A signed-in user's token, with what the backend's requests carry alongside it. */
data class Token(
    val accessToken: String,
    val userAgent: String,
    val sessionId: String,
    val userIdToken: String,
    val locale: String,
) {
    /** The user's id, as the backend encodes it. */
    val userId: String get() = userIdToken

    fun isValid() = accessToken.isNotEmpty()

    fun buildHeaders(extra: Map<String, String> = emptyMap()): Map<String, String> = mapOf(
        "Authorization" to accessToken,
        "User-Agent" to userAgent,
        "Accept-Language" to locale,
    ) + extra

    companion object {
        val invalidToken = Token("", "", "", "", "")
    }
}
