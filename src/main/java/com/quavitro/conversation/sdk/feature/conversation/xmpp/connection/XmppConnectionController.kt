package com.quavitro.conversation.sdk.feature.conversation.xmpp.connection

import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import java.net.InetAddress
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.ReconnectionListener
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smack.xml.SmackXmlParser
import org.jivesoftware.smack.xml.xpp3.Xpp3XmlPullParserFactory
import org.jivesoftware.smackx.ping.PingManager
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager
import org.jxmpp.jid.Jid

/**
 * Handle XMPP connections.
 */
internal class XmppConnectionController(
    private val listener: Listener,
    private val environment: Environment
) : ConnectionListener, ReconnectionListener {
    var connection: XMPPTCPConnection? = null

    private var connectJob: Job? = null
    /**
     * True from the first reconnectingIn until the next authenticated, so onReconnecting fires
     * once per outage and the next authentication counts as a reconnection.
     */
    private var reconnecting: Boolean = false

    interface Listener {
        /**
         * Called when the connection is open.
         */
        fun onConnected(connection: XMPPTCPConnection)

        /**
         * Called when the client is successfully authenticated
         */
        fun onAuthenticated(connection: XMPPTCPConnection)

        /**
         * Called when the connection is closed.
         */
        fun onConnectionClosed(ex: Exception?)

        /**
         * Called when the connection could not be established (e.g. unable to reach host)
         */
        fun onConnectionFailed(throwable: Throwable)

        /**
         * Called when the connection is broken and the client tries to reconnect automatically
         */
        fun onReconnecting()

        /**
         * Called when the reconnection is successful.
         */
        fun onReconnected(connection: XMPPTCPConnection)

        /**
         * Called when [reconnectingIn] cannot reconnect successfully.
         */
        fun onReconnectionFailed(exception: Exception)
    }

    override fun authenticated(conn: XMPPConnection, resumed: Boolean) {
        logMessage(this, Logger.Level.VERBOSE, "authenticated reco: $resumed")
        // Only an authentication that follows reconnectingIn counts as a reconnection; the flag is
        // cleared afterwards so later logins report onAuthenticated alone.
        if (reconnecting) {
            connection?.let {
                QuaviTroSDK.uiSdkScope {
                    listener.onReconnected(it)
                }
            }
        }
        reconnecting = false
        QuaviTroSDK.uiSdkScope {
            listener.onAuthenticated(conn as XMPPTCPConnection)
        }
    }

    val isAuthenticated: Boolean get() = connection?.isAuthenticated ?: false

    val isConnectJobActive: Boolean get() = connectJob?.isActive ?: false

    override fun connected(conn: XMPPConnection) {
        logWithException(this, Logger.Level.VERBOSE, "connected", null)
        QuaviTroSDK.uiSdkScope {
            listener.onConnected(conn as XMPPTCPConnection)
        }
    }

    override fun connectionClosed() {
        logWithException(this, Logger.Level.VERBOSE, "connectionClosed", null)
        QuaviTroSDK.uiSdkScope {
            listener.onConnectionClosed(null)
        }
    }

    override fun connectionClosedOnError(e: Exception) {
        logWithException(this, Logger.Level.VERBOSE, "connectionClosedOnError", null)
        QuaviTroSDK.uiSdkScope {
            listener.onConnectionClosed(e)
        }
    }

    override fun reconnectingIn(seconds: Int) {
        logMessage(this, Logger.Level.VERBOSE, "reconnectingIn $seconds")
        // This can be called several times during one outage; only the first call notifies the
        // listener.
        if (!reconnecting) {
            QuaviTroSDK.uiSdkScope {
                listener.onReconnecting()
            }
        }
        reconnecting = true
    }

    override fun reconnectionFailed(e: Exception) {
        logWithException(this, Logger.Level.VERBOSE, "reconnectionFailed", null)
        QuaviTroSDK.uiSdkScope {
            listener.onReconnectionFailed(e)
        }
    }

    private fun buildConnection(jid: Jid, jwt: String): XMPPTCPConnection {
        logWithException(this, Logger.Level.VERBOSE, "openConnection", null)
        SmackXmlParser.setXmlPullParserFactory(Xpp3XmlPullParserFactory())
        // Null key and trust managers select the platform defaults, so the server certificate is
        // checked against the system trust store.
        val sslContext = SSLContext.getInstance("TLSv1.2").apply {
            init(null, null, SecureRandom())
        }

        val configuration = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(jid.domain.toString())
                .setHostAddress(InetAddress.getByName(environment.xmppHost))
                .setUsernameAndPassword(jid.localpartOrNull, jwt)
                .setPort(environment.port)
                .setHostnameVerifier(BrowserCompatHostnameVerifier())
                .setSslContextFactory { sslContext.identitySslContext() }
                .setSendPresence(true)
                .build()

        val connection = XMPPTCPConnection(configuration)

        // Add listener
        connection.addConnectionListener(this)

        // Set ping interval
        val pingManager = PingManager.getInstanceFor(connection)
        // The interval is in seconds, so a ping goes out about once a minute.
        pingManager.pingInterval = 60

        // Always send delivery receipts
        DeliveryReceiptManager.getInstanceFor(connection).autoReceiptMode = DeliveryReceiptManager.AutoReceiptMode.always

        // Roster management
        val roster = Roster.getInstanceFor(connection)
        // Every incoming presence subscription request is accepted without asking the user.
        roster.subscriptionMode = Roster.SubscriptionMode.accept_all

        return connection
    }

    /**
     * Open a new XMPP connection with the provided [jid] with the provided [jwt]
     */
    fun connect(jid: Jid, jwt: String) {
        logMessage(this, Logger.Level.VERBOSE, "connect $jid")

        connection?.run {
            if (isConnected) {
                logMessage(this@XmppConnectionController, Logger.Level.VERBOSE, "Already connected to XMPP")

                // Replays authentication for a live connection, so the listener gets
                // onAuthenticated, and onReconnected too if a reconnection was pending; the
                // connection is used as it is, not opened a second time.
                authenticated(this, false)
                return
            } else {
                this@XmppConnectionController.disconnect()
            }
        }
        connectJob = QuaviTroSDK.ioSdkScope {
            try {
                val xmppConnection = buildConnection(jid, jwt)
                // A disconnect() made while the connection was being built has cancelled this job,
                // which the blocking build did not see: the connection is neither kept nor opened.
                if (!isActive) return@ioSdkScope
                // Stored before connect() and login() so disconnect() can reach and close a
                // connection that is still being opened.
                connection = xmppConnection

                xmppConnection.connect()
                xmppConnection.login()

                // Try to reconnect in case of connection lost
                val reconnectionManager = ReconnectionManager.getInstanceFor(xmppConnection)
                reconnectionManager.enableAutomaticReconnection()
                reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY)
                reconnectionManager.addReconnectionListener(this@XmppConnectionController)
            } catch (e: Exception) {
                QuaviTroSDK.uiSdkScope {
                    listener.onConnectionFailed(e)
                }
            }
        }
    }

    fun disconnect(callback: (() -> Unit)? = null) {
        logWithException(this, Logger.Level.VERBOSE, "disconnect", null)

        // Cancels a pending connect job; the close itself runs asynchronously in ioSdkScope, on the
        // connection of this moment. It is forgotten at once, so a connect made meanwhile builds
        // a fresh one.
        connectJob?.cancel()
        val closing = connection
        connection = null
        QuaviTroSDK.ioSdkScope {
            try {
                closing?.run {
                    // Unregister listener and disable reconnection
                    val reconnectionManager = ReconnectionManager.getInstanceFor(this)
                    reconnectionManager.disableAutomaticReconnection()
                    reconnectionManager.removeReconnectionListener(this@XmppConnectionController)

                    disconnect()
                    // Removed only after disconnect() so the close notification can still reach
                    // connectionClosed.
                    removeConnectionListener(this@XmppConnectionController)
                } ?: logWithException(this, Logger.Level.VERBOSE, "Already disconnected from XMPP", null)
            } catch (e: Exception) {
                logWithException(this, Logger.Level.ERROR, "Error during XMPP disconnection", e)
            }
            // Runs after the connection is cleared, from ioSdkScope.
            callback?.let {
                it()
            }
        }
    }

    private fun SSLContext.identitySslContext() = this

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
