/*
 * Fixes the endpoints that a client connects to. Each variant supplies a base URL, relative paths,
 * an XMPP host and a conference domain, and the base class derives the full GraphQL and collector
 * URLs once, at construction.
 */
package com.quavitro.conversation.sdk

/**
 * Only Local overrides the default logUrl, so the three objects share it.
 */
sealed class Environment(val apiBaseUrl: String, graphqlPath: String, collectorPath: String, val xmppHost: String, val conferenceDomain: String, val platform: String, val logUrl: String = "https://public-graylog.example/gelf") {
    /**
     * This is the standard XMPP client port and is the same for every variant, because Local's
     * constructor port feeds only its HTTP and log URLs and not this property.
     */
    val port: Int = 5222
    /**
     * apiBaseUrl ends with a slash, so the paths carry none. For example, UnitTest gives its base
     * URL followed by graphql?platform=unittests.
     */
    val graphqlUrl: String = apiBaseUrl + graphqlPath + "?platform=$platform"
    val collectorUrl: String = apiBaseUrl + collectorPath

    internal object ProdHA : Environment(
        apiBaseUrl = "https://api.chat-service.example/",
        graphqlPath = "internal-graphql",
        collectorPath = "collector/ha/",
        xmppHost = "xmpp-tcp-ha.chat-service.example",
        conferenceDomain = "conference.xmpp1.chat-service.example",
        platform = "ha"
    )

    internal object TrackMessaging : Environment(
        apiBaseUrl = "https://api-messaging.chat-service.example/",
        graphqlPath = "internal-graphql",
        collectorPath = "collector/",
        xmppHost = "xmpp-dev-messaging.chat-service.example",
        conferenceDomain = "conference.messaging.chat-service.example",
        platform = "messaging"
    )

    internal object UnitTest : Environment(
        apiBaseUrl = "https://dummy.api.endpoint.example/",
        graphqlPath = "graphql",
        collectorPath = "collector/",
        xmppHost = "xmpp-dummy.endpoint.example",
        conferenceDomain = "conference.endpoint.example",
        platform = "unittests"
    )

    /** A backend on this machine at [port] (the stand-in the tests and the example start). */
    internal class Local(port: Int) : Environment(
        apiBaseUrl = "http://127.0.0.1:$port/",
        graphqlPath = "internal-graphql",
        collectorPath = "collector/ha/",
        xmppHost = "127.0.0.1",
        conferenceDomain = "conference.localhost",
        platform = "ha",
        logUrl = "http://127.0.0.1:$port/gelf"
    )
}
