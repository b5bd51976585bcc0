package com.zendevia.authentication.internal

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The token service's answer, also kept as the cached copy. Expiry times are epoch milliseconds. */
internal data class TokenResult(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("encoded_user_id") val encodedUserId: String?,
    @SerializedName("access_token_expires_at") val accessTokenExpireTimeStamp: Long,
    @SerializedName("refresh_token_expires_at") val refreshTokenExpireTimeStamp: Long,
) {
    fun toJson(): String = Gson().toJson(this)
}
