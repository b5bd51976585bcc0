package com.zendevia.common.livestream

/** A chat message of a livestream, [elapsedTime] seconds into it; [userType] tells a viewer from a host. */
data class LivestreamChatMessage(
    val id: String,
    val elapsedTime: Double,
    val username: String,
    val userType: String,
    val text: String,
)
