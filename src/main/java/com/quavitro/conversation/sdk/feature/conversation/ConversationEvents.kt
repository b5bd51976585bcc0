package com.quavitro.conversation.sdk.feature.conversation

/** The visitor's acceptance of an escalation came back from the room: the video flow starts. */
internal class EscalationAcceptedEvent(val correlationId: String)

/** Asks the conversation controller to connect the visitor. */
internal class GetVisitorEvent

/** The visitor was blocked. */
internal class VisitorBlockedEvent

/** The XMPP connection came back. */
internal class ReconnectionSucceededEvent
