package com.zendevia.common.livestream

/** One of the hosts streaming a livestream, by their user id in the stream. */
data class LivestreamStreamer(val uid: Int, val username: String)
