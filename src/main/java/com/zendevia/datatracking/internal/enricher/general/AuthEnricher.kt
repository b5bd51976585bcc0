/*
 * Adds the signed-in user's id, a fixed set of client and session parameters, and the current
 * local time to every EngagementRequest in an event. The fixed values are collected once into
 * baseParams when the enricher is built, including the session id read at that moment, while the
 * user id and timestamp are read again on each enrich call.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.request.EngagementRequest
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/**
 * Enricher that add user authentication related info parameters to all [EngagementRequest].
 */
internal class AuthEnricher(
    clientId: String,
    deviceId: String,
    environmentInfoProvider: EnvironmentInfoProvider,
    productInfoProvider: ProductInfoProvider,
    sessionManager: SessionManager,
    private val timeHelper: TimeHelper,
    private val authenticator: Authenticator
) : Enricher {
    /**
     * Built once at construction (the session lasts as long as the SDK); both client times are
     * set for each event in [enrich].
     */
    private val baseParams: Map<String, String> = hashMapOf(
            "oauth_app_uid" to clientId,
            "os_name" to environmentInfoProvider.os,
            "os_version" to environmentInfoProvider.osVersion,
            "platform" to environmentInfoProvider.platform,
            "product" to productInfoProvider.productName,
            "product_version" to productInfoProvider.productVersion,
            "session_id" to sessionManager.getSession(),
            "device_id" to deviceId,
            "oauth_app_uid" to clientId
        )

    override suspend fun enrich(event: TrackingEvent) {
        event.requests.forEach {
            if (it is EngagementRequest) {
                // The token is requested once per engagement request rather than once per event,
                // so an event with several engagement requests triggers several calls.
                val userId = authenticator.getRefreshedToken().userId
                it.addParameter("_user_id", userId)
                it.addParameter("_visitor_id", userId)
                // Applied after the user ids, so any existing parameter with a baseParams key is
                // overwritten by the construction-time value.
                it.parameters.putAll(baseParams)
                // A single reading feeds both time fields, so client_event_time and
                // client_upload_time are always identical for a request.
                val nowTimeISOLocal = timeHelper.getNowTimeISOLocal()
                it.parameters["client_event_time"] = nowTimeISOLocal
                it.parameters["client_upload_time"] = nowTimeISOLocal
            }
        }
    }
}
