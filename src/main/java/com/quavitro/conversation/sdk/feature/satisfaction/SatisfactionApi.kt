/*
 * Posts a conversation grade as JSON to the current environment's API. submitGrade reads the
 * stored visitor vuid, checks it and the conversation id, serializes a SatisfactionPayload with
 * Gson and sends it through a Retrofit client with the environment's platform as a query
 * parameter. Validation and HTTP-status failures come back as a returned RestApiException, with
 * null meaning success; other exceptions propagate. Assigning environment rebuilds the client.
 */
package com.quavitro.conversation.sdk.feature.satisfaction

import com.google.gson.Gson
import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * API use to submit CSAT.
 */
internal class SatisfactionApi(env: Environment) {
    var environment: Environment = env
        set(value) {
            field = value
            logWithException(Logger.Level.VERBOSE, "Resetting Satisfaction API endpoint", null)
            // The base URL is fixed when the client is built, so a new environment needs a new
            // client.
            restApi = createRestApi()
        }

    /**
     * Declared after environment because createRestApi reads it during construction.
     */
    private var restApi = createRestApi()

    suspend fun submitGrade(
        conversationId: String,
        grade: SatisfactionGrade,
        comments: Any?
    ): QuaviTroSDK.RestApiException? {
        return try {
            logMessage(Logger.Level.INFO, "submitGrade")

            // With no stored vuid the empty default fails the check below, so no request is sent.
            val visitorVuid = PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, "")
            visitorVuid.requireNotEmpty("visitor vuid")
            conversationId.requireNotEmpty("conversation id")

            val satisfactionPayload = SatisfactionPayload(conversationId, conversationId, visitorVuid, grade, comments)
            val json = Gson().toJson(satisfactionPayload)
            val requestBody = json.toRequestBody("application/json".toMediaType())

            val response = restApi.postGrade(requestBody, environment.platform)
            // A non-2xx response is thrown here so the catch below logs it and returns it like a
            // validation error.
            if (!response.isSuccessful) {
                throw QuaviTroSDK.RestApiException("Error in grade response: ${response.code()} - ${response.message()} - ${response.errorBody()}")
            }

            response.logMessage(Logger.Level.INFO, "Grade submitted.")

            null
        } catch (e: QuaviTroSDK.RestApiException) {
            logWithException(Logger.Level.ERROR, "Error submitting grade", e)
            e
        }
    }

    private fun createRestApi(): SatisfactionRestApi {

        return Retrofit.Builder().baseUrl(environment.apiBaseUrl)
            .client(OkHttpClient.Builder().apply {
                val logging = HttpLoggingInterceptor()
                // At BASIC level only the request line and response status of every request are
                // logged.
                logging.level = HttpLoggingInterceptor.Level.BASIC
                addInterceptor(logging)
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(SatisfactionRestApi::class.java)
    }

    private fun String?.requireNotEmpty(objectName: String) = also {
        // Null, empty and blank strings fail; the message lambda throws RestApiException itself,
        // so require never gets to throw IllegalArgumentException.
        require(this?.isNotBlank() ?: false) {
            throw QuaviTroSDK.RestApiException("Empty parameter: $objectName")
        }
    }

    /**
     * REST API for satisfaction.
     */
    interface SatisfactionRestApi {
        /**
         * A suspend Retrofit method returning Response reports error statuses in the response
         * instead of throwing.
         */
        @POST("conversations/grade")
        suspend fun postGrade(
            @Body body: RequestBody,
            @Query("platform") platform: String
        ): retrofit2.Response<Any>
    }
}
