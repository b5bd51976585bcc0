package com.quavitro.conversation.sdk.feature.conversation.xmpp.connection

/**
 * Dummy event that represents a change in the network's connection
 * state. This intentional has no fields.
 *
 * This event is sent by the [NetworkUpdateReceiver], which listens
 * to device network connection state changes.
 */
internal class NetworkConnectionStateUpdateEvent
