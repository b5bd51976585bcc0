/*
 * Keeps one result per URL in an in-memory map that has no eviction. A later put for the same URL
 * replaces the earlier entry.
 */
package com.quavitro.conversation.ui.views.previewlink

import com.quavitro.conversation.ui.models.PreviewLinkResult
import java.util.HashMap

internal object PreviewLinkStore {

    private val cache = HashMap<String, PreviewLinkResult>()

    @JvmStatic
    fun getCachedResult(url: String): PreviewLinkResult? = cache[url]

    @JvmStatic
    fun putCachedResult(url: String, previewLink: PreviewLinkResult) {
        cache[url] = previewLink
    }

}
