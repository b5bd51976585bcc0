/*
 * Runs an in-chat satisfaction survey: it holds the current step, the conversation id and an
 * enabled flag, and turns user replies into grade submissions. Steps are set from outside through
 * setFlowStep, and the listener hears of a step only when it actually changes. Free text is taken
 * only in COMMENT, and quick replies only in CSAT or NPS. Each submission runs in the IO scope,
 * and its result, with any exception, is passed back to the listener in the UI scope. Until
 * setConversationId gets a non-null id, no method here starts or submits anything.
 */
package com.quavitro.conversation.sdk.feature.satisfaction

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage

internal class SatisfactionController(
    private val satisfactionApi: SatisfactionApi,
    private val satisfactionListener: SatisfactionListener
) {
    /**
     * Starts as UNDEFINED, which isReadyForInput treats as open for input.
     */
    private var flowStep: SatisfactionFlowStep = SatisfactionFlowStep.UNDEFINED

    private var conversationId: String? = null
    
    private var enabled = false
        set(value) {
            field = value
            logMessage(this, Logger.Level.VERBOSE, "Satisfaction survey ${if (value) "en" else "dis"}abled")
        }

    internal fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    internal fun startIntroIfEnabled(endVisit: Boolean) {
        // The intro starts only when there is a conversation, the survey is enabled and the visit
        // is not ending; otherwise the step is left untouched.
        if (conversationId != null && enabled && !endVisit) {
            setFlowStep(SatisfactionFlowStep.INTRO)
        }
    }

    internal fun handleTextMessage(comment: String): Boolean {
        // Returning false lets the caller treat the text as an ordinary message; returning true
        // means it was taken as the comment, and the submission then runs asynchronously without
        // changing the step.
        if (conversationId == null || flowStep != SatisfactionFlowStep.COMMENT) {
            return false
        }
        conversationId?.let { conversationId ->
            QuaviTroSDK.ioSdkScope {
                val exception = satisfactionApi.submitGrade(conversationId, SatisfactionGrade.COMMENT, comment)
                QuaviTroSDK.uiSdkScope {
                    satisfactionListener.onFlowStepResult(SatisfactionFlowStep.COMMENT, comment, exception)
                }
            }
        }
        return true
    }

    fun setFlowStep(value: SatisfactionFlowStep) {
        // Setting the current step again, for example COMMENT to COMMENT, stores it but sends no
        // callback.
        val updated = flowStep != value
        flowStep = value
        if (updated) {
            satisfactionListener.onFlowStepChanged(value)
        }
    }

    fun isReadyForInput(): Boolean {
        // INTRO, CSAT, NPS and OUTRO block input, since those steps wait for a quick reply or for
        // no reply.
        return flowStep == SatisfactionFlowStep.UNDEFINED || flowStep == SatisfactionFlowStep.COMMENT
    }

    fun handleQuickReplyAnswer(answer: String) {
        if (conversationId == null || (flowStep != SatisfactionFlowStep.CSAT && flowStep != SatisfactionFlowStep.NPS)) {
            logMessage(this, Logger.Level.WARNING, "handleCSATAnswer: Wrong step ($flowStep) > skip")
            return
        }

        when (flowStep) {
            SatisfactionFlowStep.CSAT -> {
                // The reported reply is the text before the first space, for example "A label"
                // becomes "A"; with no space it is the whole answer.
                val content = answer.substringBefore(' ')
                conversationId?.let { conversationId ->
                    QuaviTroSDK.ioSdkScope {
                        val parsedAnswer = if (answer.contains(' ')) {
                            answer.substring(0, answer.indexOf(' '))
                        } else {
                            answer
                        }

                        // An unknown leading token throws inside the IO scope, before submitGrade,
                        // so the listener gets no result for that answer.
                        val csatChoice = CSATChoice.values().firstOrNull {
                            it.emoji == parsedAnswer
                        } ?: throw QuaviTroSDK.SatisfactionException()

                        val exception = satisfactionApi.submitGrade(conversationId, SatisfactionGrade.CSAT, csatChoice.score)
                        QuaviTroSDK.uiSdkScope {
                            satisfactionListener.onFlowStepResult(SatisfactionFlowStep.CSAT, content, exception)
                        }
                    }
                }
            }
            SatisfactionFlowStep.NPS -> {
                // "9 likely" gives "9", which is sent as 9; a token that is not a number makes
                // toInt throw before anything is submitted.
                val parsedAnswer = if (answer.contains(' ')) {
                    answer.substring(0, answer.indexOf(' '))
                } else {
                    answer
                }
                conversationId?.let { conversationId ->
                    QuaviTroSDK.ioSdkScope {
                        val exception = satisfactionApi.submitGrade(conversationId, SatisfactionGrade.NPS, parsedAnswer.toInt())
                        QuaviTroSDK.uiSdkScope {
                            satisfactionListener.onFlowStepResult(SatisfactionFlowStep.NPS, parsedAnswer, exception)
                        }
                    }
                }
            }
            // The guard above already returns for these steps; they are listed only to keep the
            // when exhaustive.
            SatisfactionFlowStep.COMMENT, SatisfactionFlowStep.INTRO, SatisfactionFlowStep.UNDEFINED,
            SatisfactionFlowStep.OUTRO -> {
                // Do nothing
            }
        }
    }

    fun getFlowStep(): SatisfactionFlowStep {
        return flowStep
    }

    internal fun setConversationId(conversationId: String?) {
        // Passing null makes every handler above ignore input until a new id is set.
        this.conversationId = conversationId
    }
}
