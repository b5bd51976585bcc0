// The XMPP server of the conversation SDK's chat: Debian's prosody (installed by .ci/run), started
// once for the JVM on 127.0.0.1:5222 (the port the SDK uses) with a configuration made here: the
// virtual host "localhost", its MUC component "conference.localhost" whose rooms open unlocked and
// replay no history, and TLS with a certificate made at start that this JVM is told to trust.
// Accounts are registered with prosodyctl (the backend stand-in registers each visitor it
// authenticates, the JWT as password). It is stopped when the JVM exits.
package com.alleren.host

import java.io.File
import java.net.Socket
import java.nio.file.Files
import javax.net.ssl.X509TrustManager

object Prosody {
    const val DOMAIN = "localhost"
    const val CONFERENCE = "conference.localhost"
    const val PORT = 5222

    private val base: File by lazy { Files.createTempDirectory("prosody").toFile() }
    private val config by lazy { File(base, "prosody.cfg.lua") }
    private var process: Process? = null

    val running get() = process?.isAlive == true

    /** Starts the server unless it runs; fails if another server holds the port. */
    @Synchronized
    fun start() {
        if (process?.isAlive == true) return
        check(!listening()) { "Port $PORT is taken: another XMPP server runs" }
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
            "-keyout", "localhost.key", "-out", "localhost.crt", "-subj", "/CN=$DOMAIN",
            "-addext", "subjectAltName=DNS:$DOMAIN,DNS:$CONFERENCE")
        run("keytool", "-importcert", "-noprompt", "-alias", "xmpp", "-file", "localhost.crt",
            "-keystore", "truststore.jks", "-storetype", "JKS", "-storepass", "changeit")
        System.setProperty("javax.net.ssl.trustStore", File(base, "truststore.jks").path)
        trustCertificate()
        config.writeText(
            """
            run_as_root = true
            data_path = "${base.path}/data"
            pidfile = "${base.path}/prosody.pid"
            network_settings = { nagle = false }
            log = { { levels = { min = "info" }, to = "console" } }
            interfaces = { "127.0.0.1" }
            c2s_ports = { $PORT }
            modules_disabled = { "s2s" }
            modules_enabled = { "disco"; "roster"; "saslauth"; "tls"; "ping"; "register" }
            authentication = "internal_hashed"
            c2s_require_encryption = true
            allow_registration = true
            ssl = { key = "${base.path}/localhost.key"; certificate = "${base.path}/localhost.crt" }
            VirtualHost "$DOMAIN"
            Component "$CONFERENCE" "muc"
                muc_room_locking = false
                max_history_messages = 0
                restrict_room_creation = false
            """.trimIndent()
        )
        File(base, "data").mkdirs()
        process = ProcessBuilder("prosody", "-F", "--config", config.path)
            .directory(base).redirectErrorStream(true).redirectOutput(File(base, "prosody.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process?.destroy() })
        repeat(100) {
            if (listening()) return
            Thread.sleep(50)
        }
        error("prosody did not start:\n" + File(base, "prosody.log").readText())
    }

    /**
     * TLS used earlier in the JVM (e.g. at the app's start, perhaps still loading the system's
     * certificates) left Conscrypt's default trust manager cached without the store just made:
     * it is made again until it holds this server's certificate, twice in a row.
     */
    private fun trustCertificate() {
        val parameters = Class.forName("org.conscrypt.SSLParametersImpl")
        val cached = listOf("defaultX509TrustManager", "defaultParameters").map { parameters.getDeclaredField(it).apply { isAccessible = true } }
        val default = parameters.getDeclaredMethod("getDefaultX509TrustManager").apply { isAccessible = true }
        fun trusted() = (default.invoke(null) as X509TrustManager).acceptedIssuers.any { it.subjectX500Principal.name == "CN=$DOMAIN" }
        repeat(50) {
            if (trusted()) {
                Thread.sleep(100)
                if (trusted()) return
            }
            cached.forEach { it.set(null, null) }
        }
        error("the XMPP server's certificate is not trusted")
    }

    /** Creates the account, or sets its password. */
    fun register(user: String, password: String) = run("prosodyctl", "--config", config.path, "register", user, DOMAIN, password)

    private fun listening() = try {
        Socket("127.0.0.1", PORT).close()
        true
    } catch (e: Exception) {
        false
    }

    private fun run(vararg command: String) {
        val process = ProcessBuilder(*command).directory(base).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "${command.joinToString(" ")} failed: $output" }
    }
}
