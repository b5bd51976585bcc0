package com.zendevia.remotelogger

/** How grave a diagnostics or QoS report is, as the pixel host is told. */
enum class Severity(val value: String) {
    INFO("info"),
    WARNING("warning"),
    CRITICAL("critical"),
}
