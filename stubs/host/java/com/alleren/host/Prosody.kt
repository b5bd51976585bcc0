// The XMPP server of the conversation SDK's chat: Debian's prosody (installed by .ci/run), started
// once for the JVM on 127.0.0.1:5222 (the port the SDK uses) with a configuration made here: the
// virtual host "localhost", its MUC component "conference.localhost" whose rooms open unlocked and
// replay no history, and TLS with the certificate that the build makes and the test JVM trusts
// (scripts/prepare.sh, surefire's argLine).
// Accounts are registered with prosodyctl (the backend stand-in registers each visitor it
// authenticates, the JWT as password). It is stopped when the JVM exits.
package com.alleren.host

import java.io.File
import java.net.Socket
import java.nio.file.Files

object Prosody {
    const val DOMAIN = "localhost"
    const val CONFERENCE = "conference.localhost"
    const val PORT = 5222

    // Kept in a system property: each Robolectric sandbox has its own copy of this object, the
    // JVM has one server.
    private const val KEY = "alleren.prosody"
    private val base: File by lazy {
        File(System.getProperty(KEY) ?: Files.createTempDirectory("prosody").toFile().path.also { System.setProperty(KEY, it) })
    }
    private val config by lazy { File(base, "prosody.cfg.lua") }

    val running get() = File(base, "running").exists() && listening()

    /** Starts the server unless it runs; fails if another server holds the port. */
    @Synchronized
    fun start() {
        if (running) return
        // A server stopped just before may take a moment to let the port go.
        repeat(100) { if (listening()) Thread.sleep(100) }
        check(!listening()) { "Port $PORT is taken: another XMPP server runs" }
        val certificates = File(System.getProperty("javax.net.ssl.trustStore")).parentFile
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
            ssl = { key = "${certificates.path}/localhost.key"; certificate = "${certificates.path}/localhost.crt" }
            VirtualHost "$DOMAIN"
            Component "$CONFERENCE" "muc"
                muc_room_locking = false
                max_history_messages = 0
                restrict_room_creation = false
            """.trimIndent()
        )
        File(base, "data").mkdirs()
        val started = ProcessBuilder("prosody", "-F", "--config", config.path)
            .directory(base).redirectErrorStream(true).redirectOutput(File(base, "prosody.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        repeat(100) {
            if (listening()) return File(base, "running").writeText("${started.pid()}")
            Thread.sleep(50)
        }
        error("prosody did not start:\n" + File(base, "prosody.log").readText())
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
