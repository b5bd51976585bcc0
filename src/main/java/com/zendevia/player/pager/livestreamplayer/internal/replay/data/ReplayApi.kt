package com.zendevia.player.pager.livestreamplayer.internal.replay.data

import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

/** GETs one list of a livestream's replay from the backend (`api/livestreams/<id>/<what>`), its items as JSON maps. */
@Suppress("UNCHECKED_CAST")
internal suspend fun HttpClient.getReplayList(gson: Gson, livestreamId: String, what: String, key: String): List<Map<String, Any?>> =
    when (val state = execute(HttpRequest.Builder("/api/livestreams/$livestreamId/$what").method(HttpRequest.Method.GET).useCache(false).build())) {
        is RequestState.Success -> (gson.fromJson(state.value, Map::class.java)[key] as? List<Map<String, Any?>>).orEmpty()
        is RequestState.Error -> throw state.e
    }
