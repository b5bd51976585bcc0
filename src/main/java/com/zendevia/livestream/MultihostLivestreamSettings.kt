package com.zendevia.livestream

/** The multi-host engine's app id, and the streamers' tiles for each number of streamers. */
data class MultihostLivestreamSettings(val appId: String, val layouts: Map<Int, List<MultihostLivestreamLayout>>)

/** A streamer's tile, as fractions of the player's size. */
data class MultihostLivestreamLayout(val height: Double, val width: Double, val xAxis: Double, val yAxis: Double)
