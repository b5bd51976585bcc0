/*
 * Builds the SDK's built-in operator messages from the app's string resources: the GDPR consent
 * exchange, the satisfaction survey (intro, NPS, CSAT, comment, outro), the operator-not-found
 * notice and the video escalation invitation. initialize must run first, because every getter and
 * builder reads the Resources from a weak reference and logs a warning and returns null when it is
 * absent. Each property read or call builds a fresh object, so strings follow the current
 * resources. The is…Message checks rebuild the expected message and compare it with a received
 * quick reply, so recognition relies on the same builders.
 */
package com.quavitro.conversation.sdk.feature.conversation

import android.content.Context
import android.content.res.Resources
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.satisfaction.CSATChoice
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageState
import java.lang.ref.WeakReference
import java.util.Date

/** Provides the SDK's local messages, built from the app's resources at runtime. */
object LocalMessageProvider {

  /**
   * Held weakly so this object does not keep the Resources alive; once they are collected, every
   * getter behaves as if initialize had never been called.
   */
  private var resourcesRef: WeakReference<Resources>? = null

  /**
   * The GDPR question offers three choices in this order: positive, negative, more information. A
   * configured gdprMessage is used whenever it is non-null, even if blank, unlike the blank check
   * in consentOK.
   */
  val gdprQuestion: SdkMessage.Operator.GDPR.Question?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        SdkMessage.Operator.GDPR.Question(
          // Falls back to the localized question when no GDPR message is configured.
          (QuaviTroSDK.chatboxControllerImpl.chatboxConfiguration.gdprMessage ?: resources.getString(R.string.quavitro_conversation_gdpr_question)),
          choices = arrayOf(
            resources.getString(R.string.quavitro_conversation_gdpr_positive_answer),
            resources.getString(R.string.quavitro_conversation_gdpr_negative_answer),
            resources.getString(R.string.quavitro_conversation_gdpr_more_informations)
          )
        )
      } else {
        // Reached when initialize was never called or the Resources were collected; callers get
        // null instead of an exception.
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  /** Acknowledgment displayed when the contact declines the GDPR question. */
  val consentKO: SdkMessage.Operator.GDPR.ConsentKO?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        // createdAt is taken at each read, so two reads yield different timestamps.
        SdkMessage.Operator.GDPR.ConsentKO(
          content =
            resources.getString(R.string.quavitro_conversation_gdpr_negative_answer_ack_message),
          createdAt = Date()
        )
      } else {
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  /**
   * Acknowledgment displayed when the contact accepts the GDPR question: the configured automatic
   * message if it is not blank, the localized one otherwise.
   */
  val consentOK: SdkMessage.Operator.GDPR.ConsentOK?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        SdkMessage.Operator.GDPR.ConsentOK(
          content =
            QuaviTroSDK.chatboxControllerImpl.chatboxConfiguration.automaticMessage
              ?.takeIf { it.isNotBlank() }
              ?: resources.getString(
                R.string.quavitro_conversation_gdpr_positive_answer_ack_message),
          createdAt = Date()
        )
      } else {
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  /** Message informing the contact that no operator was found. */
  val operatorNotFound: SdkMessage.Operator.Automatic?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        SdkMessage.Operator.Automatic(
          resources.getString(R.string.quavitro_conversation_operator_not_found)
        )
      } else {
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  /**
   * Opening line of the satisfaction survey, built from the welcome string.
   */
  val npsIntro: SdkMessage.Operator.Satisfaction.Intro?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        SdkMessage.Operator.Satisfaction.Intro(
          content =
            resources.getString(R.string.quavitro_conversation_satisfaction_welcome_message)
        )
      } else {
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  val npsQuestion: SdkMessage.Operator.Satisfaction.NPS?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        // Builds 11 choices from 10 down to 0. Only the ends get a label, e.g. "10 - " plus the
        // very-likely string, then "9" through "1" bare, then "0 - " plus the not-likely string.
        val choices = (10 downTo 0).map { value ->
          when (value) {
            10 -> value.toString() + " - " + resources.getString(R.string.quavitro_conversation_nps_very_likely)
            0 -> value.toString() + " - " + resources.getString(R.string.quavitro_conversation_nps_not_likely)
            else -> value.toString()
          }
        }

        SdkMessage.Operator.Satisfaction.NPS(
          content = resources.getString(R.string.quavitro_conversation_nps_question),
          choices = choices.toTypedArray()
        )
      } else {
        logMessage(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  val npsOutro: SdkMessage.Operator.Satisfaction.Outro?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        // Joins the end message and the close prompt with a single space into one content string.
        SdkMessage.Operator.Satisfaction.Outro(
          content = resources.getString(R.string.quavitro_conversation_satisfaction_end_message) +
              " " + resources.getString(R.string.quavitro_conversation_chatbox_close)
        )
      } else {
        logMessage(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  val csatQuestion: SdkMessage.Operator.Satisfaction.CSAT?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        // One choice per CSATChoice constant, in declaration order, each labelled through
        // getLocalizedLabel with the same resources.
        SdkMessage.Operator.Satisfaction.CSAT(
          content = resources.getString(R.string.quavitro_conversation_csat_question),
          choices = CSATChoice.values().map { it.getLocalizedLabel(resources) }.toTypedArray()
        )
      } else {
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  /**
   * Free-text comment prompt of the satisfaction survey.
   */
  val commentQuestion: SdkMessage.Operator.Satisfaction.Comment?
    get() {
      val resources = resourcesRef?.get()
      return if (resources != null) {
        SdkMessage.Operator.Satisfaction.Comment(
          content = resources.getString(R.string.quavitro_conversation_comment_question)
        )
      } else {
        logWithException(
          sender = this,
          level = Logger.Level.WARNING,
          message = "Resources are not initialized"
        )
        null
      }
    }

  /**
   * Builds the message shown after the invitation is declined, reusing the decline label as its
   * text. The verbose log is written on every call, even when resources are missing.
   */
  fun getInvitationEnded(correlationId: String): SdkMessage.Operator.Escalation.InvitationEnded? {
    logWithException(
      sender = this,
      level = Logger.Level.VERBOSE,
      message = "createEscalationEnded"
    )
    val resources = resourcesRef?.get()
    return if (resources != null) {
      SdkMessage.Operator.Escalation.InvitationEnded(
        correlationId = correlationId,
        text =
          resources.getString(R.string.quavitro_video_escalation_invitation_decline)
      )
    } else {
      logWithException(
        sender = this,
        level = Logger.Level.WARNING,
        message = "Resources are not initialized"
      )
      null
    }
  }

  /**
   * Builds the message shown after the invitation is accepted, reusing the accept label as its
   * text.
   */
  fun getInvitationAccepted(correlationId: String): SdkMessage.Operator.Escalation.InvitationAccepted? {
    logWithException(
      sender = this,
      level = Logger.Level.VERBOSE,
      message = "createEscalationAccepted"
    )
    val resources = resourcesRef?.get()
    return if (resources != null) {
      SdkMessage.Operator.Escalation.InvitationAccepted(
        correlationId = correlationId,
        text =
          resources.getString(R.string.quavitro_video_escalation_invitation_accept)
      )
    } else {
      logWithException(
        sender = this,
        level = Logger.Level.WARNING,
        message = "Resources are not initialized"
      )
      null
    }
  }

  /**
   * The invitation uses the title as content and offers accept then decline; this order is what
   * isInvitationEnabledMessage compares against.
   */
  fun getInvitationEnabled(correlationId: String): SdkMessage.Operator.Escalation.InvitationEnabled? {
    logWithException(
      sender = this,
      level = Logger.Level.VERBOSE,
      message = "createEscalationInvitationEnabled"
    )
    val resources = resourcesRef?.get()
    return if (resources != null) {
      SdkMessage.Operator.Escalation.InvitationEnabled(
        correlationId = correlationId,
        content =
          resources.getString(R.string.quavitro_video_escalation_invitation_title),
        choices = arrayOf(
          resources.getString(R.string.quavitro_video_escalation_invitation_accept),
          resources.getString(R.string.quavitro_video_escalation_invitation_decline)
        )
      )
    } else {
      logWithException(
        sender = this,
        level = Logger.Level.WARNING,
        message = "Resources are not initialized"
      )
      null
    }
  }

  /**
   * The disabled form carries only the title text, with no choices.
   */
  fun getInvitationDisabled(correlationId: String): SdkMessage.Operator.Escalation.InvitationDisabled? {
    logWithException(
      sender = this,
      level = Logger.Level.VERBOSE,
      message = "createEscalationInvitationDisabled"
    )
    val resources = resourcesRef?.get()
    return if (resources != null) {
      SdkMessage.Operator.Escalation.InvitationDisabled(
        correlationId = correlationId,
        text =
          resources.getString(R.string.quavitro_video_escalation_invitation_title)
      )
    } else {
      logWithException(
        sender = this,
        level = Logger.Level.WARNING,
        message = "Resources are not initialized"
      )
      null
    }
  }

  @JvmStatic
  fun initialize(context: Context) {
    resourcesRef = WeakReference(context.resources)
  }

  /**
   * Returns false when resources are unavailable, since no expected question can be built.
   */
  fun isCsatMessage(message: Message): Boolean {
    val csatQuestion = csatQuestion ?: return false
    return message.isQuickMatch(csatQuestion.content, csatQuestion.choices)
  }

  fun isInvitationEnabledMessage(message: Message): Boolean {
    // The correlation id takes no part in the comparison.
    val invitationEnabled =
      getInvitationEnabled("dummy") ?: return false
    return message.isQuickMatch(invitationEnabled.content, invitationEnabled.choices)
  }

  fun isNpsMessage(message: Message): Boolean {
    val npsQuestion = npsQuestion ?: return false
    return message.isQuickMatch(npsQuestion.content, npsQuestion.choices)
  }

  fun isGdprQuestionMessage(message: Message): Boolean {
    val gdpr = gdprQuestion ?: return false
    return message.isQuickMatch(gdpr.content, gdpr.choices)
  }

  /**
   * Matches only a received QuickReply whose text equals exactly and whose choices are equal
   * element by element in the same order. Because the expected strings come from the current
   * resources, a message built under another locale or configuration does not match.
   */
  private fun Message.isQuickMatch(text: String, choices: Array<String>): Boolean {
    val message = (messageKind as? MessageKind.QuickReply) ?: return false

    return message.message == text
        && message.choices.contentEquals(choices)
        && messageState == MessageState.RECEIVED
  }
}
