/*
 * Controller callbacks: step changes arrive only on a real change; results arrive in the UI scope
 * with any API error.
 */
package com.quavitro.conversation.sdk.feature.satisfaction

import com.quavitro.conversation.sdk.QuaviTroSDK

internal interface SatisfactionListener {
    fun onFlowStepChanged(flowStep: SatisfactionFlowStep)

    /**
     * Called after submitting grade to API
     */
    fun onFlowStepResult(flowStep: SatisfactionFlowStep, reply: String, exception: QuaviTroSDK.RestApiException?)
}
