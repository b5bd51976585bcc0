package com.zendevia.datatracking.internal.config.remote

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.internal.log.DataTrackingLogger
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

/**
 * A class responsible for downloading a file from a remote server.
 *
 * @param authenticator The [Authenticator] to use for authentication.
 * @param httpClient The [HttpClient] to use for downloading the file.
 * @param logger The [DataTrackingLogger] to use for logging messages.
 */
internal class RemoteConfigSource(
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val logger: DataTrackingLogger,
) {

    /**
     * Downloads a file from the given [ConfigRequest].
     *
     * @param request The [ConfigRequest] to use for downloading the file.
     * @return A [ConfigResult] object representing the success or failure of the download.
     */
    suspend fun downloadConfig(request: ConfigRequest): ConfigResult {
        // Checked before the token refresh, so an empty url never triggers an authentication call
        // or a network request.
        if (request.url.isEmpty()) {
            return ConfigResultEmpty(
                IllegalArgumentException("The config url is empty!"),
            )
        }

        // An invalid token ends the download early with an empty result, so no unauthenticated
        // request is sent.
        val token = authenticator.getRefreshedToken()
        if (!token.isValid()) {
            logger.e("Error: File was not downloaded because of token")
            return ConfigResultEmpty(IllegalStateException("File was not downloaded!"))
        }

        val headers = token.buildHeaders()
        // The path is left empty because fullUrl supplies the complete address from the config
        // request.
        val httpRequest = HttpRequest.Builder(
            "",
        )
            .headers(headers)
            .fullUrl(request.url)
            .useCache(false)
            .method(HttpRequest.Method.GET)
            .build()

        // Failures never throw from here. Each error becomes a ConfigResultEmpty that carries the
        // exception, and a success wraps the raw response body.
        return when (val state = httpClient.execute(httpRequest)) {
            is RequestState.Error -> {
                logger.e("Error: ${state.e}")
                ConfigResultEmpty(state.e)
            }

            is RequestState.Success -> {
                logger.v("Success: ${state.value}")
                ConfigResultSuccess(
                    configString = state.value,
                )
            }
        }
    }

    /**
     * Downloads a video pixel file from the given [VideoPixelsRequest].
     *
     * @param request The [VideoPixelsRequest] to use for downloading the video pixel file.
     * @return The [ConfigResult] object representing the success or failure of the download.
     */
    suspend fun downloadPixels(request: VideoPixelsRequest): ConfigResult {
        // There is no url check here because the path is always built from request.id. Unlike
        // downloadConfig, an invalid token returns without logging.
        val token = authenticator.getRefreshedToken()
        if (!token.isValid()) {
            return ConfigResultEmpty(IllegalStateException("File was not downloaded!"))
        }

        val headers = token.buildHeaders()
        // The path is relative, and the id is inserted as given. For example, id 42 gives
        // /api/videos/42/pixels.
        val httpRequest =
            HttpRequest.Builder("/api/videos/${request.id}/pixels")
                .headers(headers)
                .queryParameters(request.queryParameters)
                .method(HttpRequest.Method.GET)
                .useCache(false)
                .build()

        return when (val state = httpClient.execute(httpRequest)) {
            is RequestState.Error -> {
                logger.e("Error: ${state.e}")
                ConfigResultEmpty(state.e)
            }

            is RequestState.Success -> {
                logger.v("Success: ${state.value}")
                ConfigResultSuccess(
                    configString = state.value,
                )
            }
        }
    }
}
