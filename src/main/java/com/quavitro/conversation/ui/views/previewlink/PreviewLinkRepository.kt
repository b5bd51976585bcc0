/*
 * Loads link-preview metadata for a URL and reports the outcome to a listener, checking a shared
 * per-URL cache first. A cached PreviewLink is returned at once on the caller's thread. Otherwise
 * a coroutine on the IO dispatcher downloads and parses the page with Jsoup and builds the preview
 * from meta tags. It then switches to the main thread to cache the result, success or error, and
 * notify the listener.
 */
package com.quavitro.conversation.ui.views.previewlink

import com.quavitro.conversation.ui.models.PreviewLink
import com.quavitro.conversation.ui.models.PreviewLinkError
import com.quavitro.conversation.ui.models.PreviewLinkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

internal class PreviewLinkRepository(private val listener: PreviewLinkRepositoryListener) {

    interface PreviewLinkRepositoryListener {
        fun onPreviewLinkResult(previewLinkResult: PreviewLinkResult)
    }

    private val jobs = ArrayList<Job>()

    fun fetchPreviewLink(url: String, title: String?) {
        val cachedResult = PreviewLinkStore.getCachedResult(url)
        // Only a successful preview skips the fetch, so a cached PreviewLinkError is fetched again
        // on the next request.
        if (cachedResult is PreviewLink) {
            listener.onPreviewLinkResult(cachedResult)
        } else {
            val job = GlobalScope.launch(Dispatchers.IO) {
                try {
                    // A network or parse failure thrown here is caught below and reported as a
                    // PreviewLinkError, so it does not escape the coroutine.
                    val document: Document = Jsoup.connect(url).get()

                    // A title supplied by the caller takes precedence over any title taken from
                    // the page.
                    val previewLink = PreviewLink(
                        title = title ?: getTitle(document),
                        description = getDescription(document),
                        imageUrl = getImageUrl(document),
                        url = url
                    )

                    // The cache write and the callback both run on the main thread.
                    withContext(Dispatchers.Main) {
                        PreviewLinkStore.putCachedResult(url, previewLink)
                        listener.onPreviewLinkResult(previewLink)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        val previewLinkError =
                            PreviewLinkError(url = url, title = title, error = e)
                        PreviewLinkStore.putCachedResult(url, previewLinkError)
                        listener.onPreviewLinkResult(previewLinkError)
                    }
                }

            }
            jobs.add(job)
        }
    }

    /**
     * Jobs are only cancelled here and stay in the list afterwards.
     */
    fun cancelAll() {
        jobs.forEach {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    /**
     * Drops tags whose content attribute is missing or empty, so each fallback chain below moves
     * on to the next selector.
     */
    private fun Document.selectMetaWithContent(selector: String): List<Element> {
        return this.select(selector).filter { it.hasAttr("content") && it.attr("content").isNotEmpty() }
    }

    /**
     * Tries Open Graph, then the standard description meta tag, then the Twitter tag, and returns
     * null if none has content.
     */
    private fun getDescription(document: Document): String? =
        document.selectMetaWithContent("meta[property=og:description]")
            .firstOrNull()?.attr("content")
            ?: document.selectMetaWithContent("meta[name=description]")
                .firstOrNull()?.attr("content")
            ?: document.selectMetaWithContent("meta[property=twitter:description]")
                .firstOrNull()?.attr("content")

    private fun getImageUrl(document: Document): String? {
        return (document.selectMetaWithContent("meta[property=og:image]")
            .firstOrNull()?.attr("content")
            ?: document.selectMetaWithContent("meta[property=twitter:image]")
                .firstOrNull()?.attr("content"))?.replace("http://", "https://")
    }

    /**
     * Meta tags are read only when the document's title element is missing or empty.
     */
    private fun getTitle(document: Document): String? {
        var title: String? = document.title()
        if (title.isNullOrEmpty()) {
            title = document.selectMetaWithContent("meta[property=og:title]")
                .firstOrNull()?.attr("content")
                ?: document.selectMetaWithContent("meta[property=twitter:title]")
                    .firstOrNull()?.attr("content")
        }
        return title
    }

}
