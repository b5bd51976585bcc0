/*
 * Turns JSON objects from a feed response into results. parseFeedError maps an error object to a
 * FeedKind by its typename and message. parseNode picks a remote model class by "__typename" and
 * deserializes the node with Gson. The logger and Gson are fetched from their providers only on
 * first use, and the same instances are reused afterwards.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.internal.FeedKind
import com.zendevia.feed.internal.FeedNotFound
import com.zendevia.feed.internal.UnknownResult
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.google.gson.Gson
import org.json.JSONObject

private val logger = SynchronizedLazyImpl<FeedLogger>(FeedLoggerProvider(ParametersHolder()), null)
/**
 * GsonProvider throws when no Gson is registered, so that failure appears on the first parseNode
 * call for a supported type, not at load.
 */
private val gson = SynchronizedLazyImpl<Gson>(GsonProvider(ParametersHolder()), null)

internal fun parseFeedError(feedErrorObject: JSONObject): FeedKind {
    // optString returns an empty string for a missing key, so an object without "__typename" is
    // handled by the else branch.
    return when (feedErrorObject.optString("__typename")) {
        "FeedNotFoundError" -> {
            FeedNotFound.INSTANCE
        }

        null -> {
            UnknownResult("Unknown")
        }

        else -> {
            // A missing or blank message falls back to "Unknown". For example, {"__typename":"X"}
            // yields UnknownResult("Unknown").
            UnknownResult(feedErrorObject.optString("message").ifBlank { "Unknown" })
        }
    }
}

internal fun parseNode(nodeObject: JSONObject): NodeRemoteModel? {
    // getString throws JSONException when "__typename" is missing, so a node without it fails the
    // whole parse instead of returning null.
    val typename = nodeObject.getString("__typename")
    return when (typename) {
        "Video" -> {
            // The node is serialized back to text and passed to Gson's String overload.
            gson.value.fromJson(
                nodeObject.toString(),
                VideoRemoteModel::class.java
            )
        }

        "LiveStream" -> {
            gson.value.fromJson(
                nodeObject.toString(),
                LivestreamRemoteModel::class.java
            )
        }

        "ShowroomLivestream" -> {
            gson.value.fromJson(
                nodeObject.toString(),
                ShowroomLivestreamRemoteModel::class.java
            )
        }

        else -> {
            // Unsupported node types are logged and yield null, and callers skip them.
            logger.value.e("Cannot deserialize unsupported node type: $typename")
            null
        }
    }
}
