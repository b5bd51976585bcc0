/*
 * Defines the analytics events the SDK reports, each a fixed event name with a map from
 * TrackedParam to string values. Each group of subclasses overrides params with a getter that
 * writes context into the inherited map at every read. Auth adds authentication state, Targeting
 * adds the active rule id, and Chatbox adds the ongoing conversation id, which its Video events
 * inherit. Most events are singleton objects, so one map lives for the whole process and these
 * entries are overwritten on each read rather than fixed when the event is built.
 */
package com.quavitro.conversation.sdk.feature.tracking

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.authentication.AuthenticationOption
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor

/**
 * eventName defaults to the SDK-loaded name. Every group except Sdk passes its own name and a
 * fresh empty map.
 */
sealed class TrackedEvent(open val eventName: String = "engagement.tag.loaded", open val params: MutableMap<TrackedParam, String?> = mutableMapOf()) {

    sealed class Auth(override val eventName: String) : TrackedEvent(eventName, mutableMapOf()) {
        object SessionStarted : Auth("engagement.visitor.authentication.authenticated.session.started")

        /**
         * This is a class rather than an object, so each instance keeps its own cause and error.
         * The Auth getter then adds the authentication fields to the same map.
         */
        class SessionFinished(e: Throwable? = null) : Auth("engagement.visitor.authentication.authenticated.session.finished") {
            /**
             * Cause and error are added next to the visitor id params. With no throwable the cause
             * is "logout" and error is null.
             */
            init {
                params[TrackedParam.AUTH_CAUSE] = if(e == null) "logout" else "error"
                params[TrackedParam.AUTH_ERROR] = e?.message
            }
        }

        // The visitor id is reported as anonymous or authenticated depending on the current option,
        // read at each use, as SessionStarted is one object for every session
        override val params: MutableMap<TrackedParam, String?> get() = super.params.apply {
            // If this returns null, AUTH_OPTION becomes empty and isAnonymous is false, so the
            // vuid is reported under AUTHENTICATED_VUID.
            val authOption = AuthenticationOption.restoreFromPreferences()
            val isAnonymous = authOption is AuthenticationOption.Anonymous
            val vuid = PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, "")

            this[TrackedParam.AUTH_OPTION] = authOption?.trackingApiValue()?:""
            // Exactly one of the two vuid keys holds the value and the other is null. For example,
            // with an Anonymous option the vuid goes to ANONYMOUS_VUID and AUTHENTICATED_VUID is
            // null.
            this[TrackedParam.ANONYMOUS_VUID] = if(isAnonymous) vuid else null
            this[TrackedParam.AUTHENTICATED_VUID] = if(isAnonymous) null else vuid
        }

    }

    /**
     * Relies on the base constructor defaults and has no params getter, so Loaded reports only
     * what callers put into its map.
     */
    sealed class Sdk: TrackedEvent() {
        override val eventName: String = "engagement.tag.loaded"
        object Loaded: Sdk()
    }

    /**
     * The rule id, read at each use, is empty when no targeting rule is active.
     */
    sealed class Targeting(override val eventName: String) : TrackedEvent(eventName, mutableMapOf()) {
        override val params: MutableMap<TrackedParam, String?> get() = super.params.apply {
            // Called on every read of params, so the value follows whichever rule is active at
            // that moment.
            this[TrackedParam.TARGETING_RULE_ID] = QuaviTroSDK.targetingController.activeTargetingRule()?.id ?: ""
        }

        object RuleTriggered : Targeting("engagement.rule.executed")
        object RuleMissed : Targeting("engagement.rule.displayMissed")
    }

    /**
     * The conversation id, read at each use, is empty when no conversation is ongoing; Video events
     * also carry it.
     */
    sealed class Chatbox(override val eventName: String) : TrackedEvent(eventName, mutableMapOf()) {
        override val params: MutableMap<TrackedParam, String?> get() = super.params.apply {
            this[TrackedParam.CONV_ID] = QuaviTroSDK.conversationController.ongoingConversation()?.conversationId ?: ""
        }

        object ChatboxClosed : Chatbox("conversations.chatbox.reduceButtonClicked")
        object EmojiSent : Chatbox("conversations.chatbox.emojiSent")
        object GdprDisplayed : Chatbox("conversations.chatbox.gdprDisplayed")
        object GdprAccepted : Chatbox("conversations.chatbox.gdprAccepted")
        object GdprMoreInfoClicked : Chatbox("conversations.chatbox.settingsGDPRClicked")
        object ConvStarted : Chatbox("conversations.chatbox.conversationStarted")
        object ConvRestored : Chatbox("conversations.chatbox.conversationRestored")
        object ConvNotRouted : Chatbox("conversations.chatbox.conversationRefused")

        object AttachFileClicked : Chatbox("conversations.chatbox.attachFileClicked")

        /**
         * Adds no getter of its own, so every Video event reports CONV_ID through the Chatbox
         * getter.
         */
        sealed class Video(override val eventName: String) : Chatbox(eventName) {
            object CameraPermissionGranted : Video("conversations.videobox.permission.video.granted")
            object CameraPermissionRefused : Video("conversations.videobox.permission.video.refused")
            object CameraDetected : Video("conversations.chatbox.videobox.visitorCameraCapability")
            object CameraEnabled : Video("conversations.chatbox.videobox.cameraEnabled")
            object CameraDisabled : Video("conversations.chatbox.videobox.cameraDisabled")

            object MicPermissionGranted : Video("conversations.videobox.permission.audio.granted")
            object MicPermissionRefused : Video("conversations.videobox.permission.audio.refused")
            object MicDetected : Video("conversations.chatbox.videobox.visitorMicroCapability")
            object MicEnabled : Video("conversations.chatbox.videobox.microEnabled")
            object MicDisabled : Video("conversations.chatbox.videobox.microDisabled")

            object Reduced : Video("conversations.videobox.reduced")
            object Displayed : Video("conversations.videobox.opened")
            object VisitorHungUp : Video("conversations.videobox.closed")
            /**
             * Unlike the other video events, this name sits under conversations.video rather than
             * videobox or chatbox.videobox.
             */
            object AgentDisconnected : Video("conversations.video.operatorDisconnected")
        }
    }
}
