/*
 * Builder produces an immutable request description, and getFinalUrl turns it into the address a
 * client opens: fullUrl when it is set, otherwise the base URL joined to path, then the encoded
 * query.
 */
package com.zendevia.network.http

import java.net.URLEncoder

/**
 * A request to [path] under the client's base URL, or to [fullUrl] when it is set, with the query
 * parameters added to the URL.
 */
class HttpRequest private constructor(
    val path: String,
    val fullUrl: String?,
    val method: Method,
    val headers: Map<String, String>,
    val queryParameters: Map<String, String>,
    val body: String,
    val useCache: Boolean,
    val doOutput: Boolean,
) {
    enum class Method { GET, POST, PUT, DELETE }

    fun getFinalUrl(baseUrl: String): String {
        // Slashes are trimmed on both sides of the join, so base b/ with path /p, b with p, and b/
        // with p all give b/p.
        val url = fullUrl ?: (baseUrl.trimEnd('/') + "/" + path.trimStart('/'))
        if (queryParameters.isEmpty()) return url
        // URLEncoder uses form encoding, so {q=a b} becomes q=a+b; pairs follow the map's
        // iteration order.
        val query = queryParameters.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        // A fullUrl that already holds a query gets the new pairs after an ampersand.
        return url + (if ('?' in url) "&" else "?") + query
    }

    override fun toString() = "HttpRequest(method=$method, path=$path, fullUrl=$fullUrl, query=$queryParameters)"

    class Builder(private val path: String) {
        private var fullUrl: String? = null
        private var method = Method.GET
        private var headers = emptyMap<String, String>()
        private var queryParameters = emptyMap<String, String>()
        private var body = ""
        private var useCache = true
        /**
         * Null until set, so build can tell an explicit false from no choice.
         */
        private var doOutput: Boolean? = null

        fun fullUrl(fullUrl: String) = apply { this.fullUrl = fullUrl }
        fun method(method: Method) = apply { this.method = method }
        fun headers(headers: Map<String, String>) = apply { this.headers = headers }
        fun queryParameters(queryParameters: Map<String, String>) = apply { this.queryParameters = queryParameters }
        fun body(body: String) = apply { this.body = body }
        fun useCache(useCache: Boolean) = apply { this.useCache = useCache }
        fun doOutput(doOutput: Boolean) = apply { this.doOutput = doOutput }

        /** A request with a body writes it unless told otherwise. */
        fun build() = HttpRequest(path, fullUrl, method, headers, queryParameters, body, useCache, doOutput ?: body.isNotEmpty())
    }
}
