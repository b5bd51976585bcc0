package com.zendevia.useragent

/** The User-Agent the SDK's requests carry. */
interface UserAgentInfoHelper {
    fun getUserAgentInfo(): String
}

interface UserAgentConfigProvider {
    val productName: String
    val productVersion: String
}
