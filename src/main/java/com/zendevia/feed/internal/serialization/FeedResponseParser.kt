/*
 * Parses the raw text of a feed response into a FeedKind. Inside "data" it looks for one of
 * several feed keys, a dynamic content feed, a single video or livestream, or an error object.
 * Without "data", it reports top-level "errors" or an unrecognized shape. A feed page becomes
 * ParsedSuccess with the feed id, end cursor, the nodes that parseNode accepts, the given resource
 * and the last edge's variant. A null cursor together with no edges becomes EmptyFeed.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.common.feed.FeedResource
import com.zendevia.feed.internal.EmptyFeed
import com.zendevia.feed.internal.EmptyResponse
import com.zendevia.feed.internal.FeedKind
import com.zendevia.feed.internal.FeedNotFound
import com.zendevia.feed.internal.ParsedSuccess
import com.zendevia.feed.internal.UnexpectedFeedTypename
import com.zendevia.feed.internal.UnrecognizedResponse
import com.zendevia.feed.internal.UnsupportedFeedData
import com.zendevia.feed.internal.WrongQueryResult
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.utility.json.iterator
import org.json.JSONObject

internal fun parseFeedResponse(jsonString: String, feedResource: FeedResource): FeedKind {
    // Only a zero-length string returns early. Blank or malformed text reaches the JSONObject
    // constructor, which throws JSONException.
    if (jsonString.isEmpty()) {
        return EmptyResponse.INSTANCE
    }
    val jsonObject = JSONObject(jsonString)
    return if (jsonObject.has("data")) {
        val jsonObjectData = jsonObject.getJSONObject("data")
        when {
            // All create*Feed keys and "feed" share one response shape, so a single branch handles
            // them.
            jsonObjectData.has("createDiscoverFeed") ||
                jsonObjectData.has("createChannelPersonalizedFeed") ||
                jsonObjectData.has("createChannelPlaylistFeed") ||
                jsonObjectData.has("createShareFeed") ||
                jsonObjectData.has("createChannelHashtagFeed") ||
                jsonObjectData.has("createChannelProductExtIdFeed") ||
                jsonObjectData.has("feed") -> {
                // When several keys are present, the first one in this order wins. This list must
                // match the condition above, otherwise an added key would fall through to "feed"
                // and getJSONObject would throw.
                val key = when {
                    jsonObjectData.has("createDiscoverFeed") -> "createDiscoverFeed"
                    jsonObjectData.has("createChannelPersonalizedFeed") -> "createChannelPersonalizedFeed"
                    jsonObjectData.has("createChannelPlaylistFeed") -> "createChannelPlaylistFeed"
                    jsonObjectData.has("createShareFeed") -> "createShareFeed"
                    jsonObjectData.has("createChannelHashtagFeed") -> "createChannelHashtagFeed"
                    jsonObjectData.has("createChannelProductExtIdFeed") -> "createChannelProductExtIdFeed"
                    else -> "feed"
                }
                val jsonObjectFeed = jsonObjectData.getJSONObject(key)

                when {
                    // Only the FeedNotFoundError typename returns early. Any other typename, or
                    // none, is parsed as a feed, so a missing id, itemsConnection, pageInfo or
                    // edges throws.
                    jsonObjectFeed.has("__typename") && jsonObjectFeed.getString("__typename") == "FeedNotFoundError" -> FeedNotFound.INSTANCE
                    else -> {
                        val feedId = jsonObjectFeed.getString("id")
                        val jsonObjectItemsConnection = jsonObjectFeed.getJSONObject("itemsConnection")
                        val jsonObjectPageInfo = jsonObjectItemsConnection.getJSONObject("pageInfo")
                        val pageIdentifier = jsonObjectPageInfo.optString("endCursor")
                        val edgesArray = jsonObjectItemsConnection.getJSONArray("edges")
                        // optString yields the text "null" for a JSON null cursor
                        if (pageIdentifier == "null" && edgesArray.length() <= 0) {
                            // For example, endCursor null with edges [] gives EmptyFeed, while a
                            // null cursor with one edge still yields ParsedSuccess.
                            EmptyFeed.INSTANCE
                        } else {
                            val nodes = mutableListOf<NodeRemoteModel>()
                            // Edges without a node object, or whose node parseNode rejects, are
                            // skipped, so nodes can be shorter than edges.
                            edgesArray.iterator().forEach { item ->
                                val jsonObjectNode = item.optJSONObject("node") ?: return@forEach
                                nodes.add(parseNode(jsonObjectNode) ?: return@forEach)
                            }

                            var feedVariant = ""
                            // Each edge overwrites feedVariant, so the result keeps the last
                            // edge's variant. It stays empty when there are no edges, and
                            // getString throws if any edge lacks "variant".
                            edgesArray.iterator().forEach { item ->
                                feedVariant = item.getString("variant")
                            }
                            ParsedSuccess(feedId, pageIdentifier, nodes, feedResource, feedVariant)
                        }
                    }
                }
            }
            // Dynamic content feeds carry pageInfo and edges directly, with no wrapping feed
            // object or id.
            jsonObjectData.has("dynamicContentFeed") -> {
                val jsonObjectDynamicContentFeed = jsonObjectData.getJSONObject("dynamicContentFeed")
                when (jsonObjectDynamicContentFeed.getString("__typename")) {
                    "ChannelNotFoundError", "DynamicContentBadConfigError", "DynamicContentBadValueError" -> {
                        // None of these typenames is FeedNotFoundError, so parseFeedError returns
                        // UnknownResult with the error's message, or "Unknown" when the message is
                        // blank.
                        parseFeedError(jsonObjectDynamicContentFeed)
                    }

                    "DynamicContentFeedItemConnection" -> {
                        when (jsonObjectDynamicContentFeed.getString("__typename")) {
                            "DynamicContentFeedItemConnection" -> {
                                // This shape carries no feed id, so ParsedSuccess receives an
                                // empty id.
                                val feedId = ""
                                val jsonObjectPageInfo = jsonObjectDynamicContentFeed.getJSONObject("pageInfo")
                                val pageIdentifier = jsonObjectPageInfo.optString("endCursor")
                                val edgesArray = jsonObjectDynamicContentFeed.getJSONArray("edges")
                                // The same rule as for regular feeds applies: a null cursor with
                                // zero edges means EmptyFeed.
                                if (pageIdentifier == "null" && edgesArray.length() <= 0) {
                                    EmptyFeed.INSTANCE
                                } else {
                                    val nodes = mutableListOf<NodeRemoteModel>()
                                    edgesArray.iterator().forEach { item ->
                                        val jsonObjectNode = item.optJSONObject("node") ?: return@forEach
                                        nodes.add(parseNode(jsonObjectNode) ?: return@forEach)
                                    }

                                    var feedVariant = ""
                                    edgesArray.iterator().forEach { item ->
                                        feedVariant = item.getString("variant")
                                    }
                                    ParsedSuccess(feedId, pageIdentifier, nodes, feedResource, feedVariant)
                                }
                            }
                            else -> UnexpectedFeedTypename.INSTANCE
                        }
                    }
                    else -> UnsupportedFeedData.INSTANCE
                }
            }
            jsonObjectData.has("videoOrLiveStream") -> {
                val videoId = ""

                val jsonObjectNode = jsonObjectData.getJSONObject("videoOrLiveStream")
                // A single video or livestream becomes a one-element list, or an empty list when
                // parseNode rejects the typename. There is no id and no cursor.
                val nodes = listOfNotNull(parseNode(jsonObjectNode))
                ParsedSuccess(videoId, null, nodes, feedResource, variant = "")
            }
            jsonObjectData.has("error") -> {
                val jsonObjectError = jsonObjectData.getJSONObject("error")
                // An "error" object under "data" is classified by parseFeedError:
                // FeedNotFoundError maps to FeedNotFound, and anything else maps to UnknownResult.
                parseFeedError(jsonObjectError)
            }
            else -> {
                UnsupportedFeedData.INSTANCE
            }
        }
    } else if (jsonObject.has("errors")) {
        // Top-level errors are kept as their raw JSON text.
        WrongQueryResult(jsonObject.get("errors").toString())
    } else {
        UnrecognizedResponse.INSTANCE
    }
}
