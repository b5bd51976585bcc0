/*
 * Builds the query parameter map for one diagnostics pixel request by combining device, product,
 * session and time values with the current user id and a JSON string of event properties. The
 * constructor reads every environment, product, session and clock value once.
 * generateQueryParameters then only fetches a refreshed token for the user id and serialises the
 * caller's JSONObject.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import org.json.JSONObject

/**
 * Assembles all query parameters required by the diagnostics pixel endpoint.
 */
internal class QueryParametersGenerator(
    private val authenticator: Authenticator,
    clientId: String,
    deviceId: String,
    environmentInfoProvider: EnvironmentInfoProvider,
    productInfoProvider: ProductInfoProvider,
    sessionManager: SessionManager,
    timeHelper: TimeHelper
) {
    /**
     * Because these values are read once here, they stay fixed for this instance's lifetime, and
     * later changes in session, locale or country do not show up in maps built afterwards.
     */
    private val appVersion = environmentInfoProvider.getHostAppVersionName().orEmpty()
    private val country = environmentInfoProvider.getCountryCode()
    private val locale = environmentInfoProvider.getLanguage()
    private val oauthAppUid: String = clientId
    private val os = environmentInfoProvider.getOS()
    private val osVersion = environmentInfoProvider.getOsVersion()
    private val platform = environmentInfoProvider.getPlatform()
    private val product = productInfoProvider.getProductName()
    private val productVersion = productInfoProvider.getProductVersion()
    private val trackVersion = productInfoProvider.getProductTrackVersion()
    private val sessionId = sessionManager.getSession()
    /**
     * Both timestamps are taken only at construction, and the map also reuses them for the
     * engaged_at and client time keys, so all of those keys carry the same two values on every
     * call.
     */
    private val displayedAt = timeHelper.getNowTimeISO()
    private val displayedAtLocal = timeHelper.getNowTimeISOLocal()
    private val deviceId: String = deviceId

    /**
     * Generates the full query parameter map for a single pixel request.
     *
     * [jsonObject] is serialised into the `event_properties` parameter.
     *
     * @param jsonObject arbitrary event-specific properties to embed
     * @return map of query parameter key-value pairs ready to attach to a [com.zendevia.network.http.HttpRequest]
     */
    suspend fun generateQueryParameters(jsonObject: JSONObject): java.util.HashMap<String, String> {
        // These four keys are written into the caller's own object, overwriting any values already
        // stored under those names, before it is serialised.
        jsonObject.put("module", "")
        jsonObject.put("file_name", "")
        jsonObject.put("method_name", "")
        jsonObject.put("line_number", "")
        // The same user id fills both _user_id and _visitor_id.
        val userId: String = authenticator.getRefreshedToken().userId
        val eventProperties = JSONObjectInstrumentation.toString(jsonObject)
        // The key set is fixed, and each call returns a new HashMap, so a caller may change its
        // result without affecting later calls.
        return hashMapOf(
            "app_version" to appVersion,
            "country" to country,
            "locale" to locale,
            "oauth_app_uid" to oauthAppUid,
            "os" to os,
            "os_version" to osVersion,
            "platform" to platform,
            "product" to product,
            "product_version" to productVersion,
            "track_version" to trackVersion,
            "session_id" to sessionId,
            "displayed_at" to displayedAt,
            "displayed_at_local" to displayedAtLocal,
            "engaged_at" to displayedAt,
            "engaged_at_local" to displayedAtLocal,
            "device_id" to deviceId,
            "client_event_time" to displayedAtLocal,
            "client_upload_time" to displayedAtLocal,
            "event_properties" to eventProperties,
            "_user_id" to userId,
            "_visitor_id" to userId
        )
    }
}
