/*
 * All six levels take the same three arguments: an optional throwable, a nullable message and
 * format arguments. Each returns Unit, so a subclass overrides only the levels it wants to write.
 */
package com.zendevia.sdk.internal.timber

/** A log destination of [TreeRegistry]; each level does nothing unless overridden. */
internal open class LogTree {
    open fun verbose(t: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun debug(t: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun info(t: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun warn(t: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun error(t: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun wtf(t: Throwable?, message: String?, vararg args: Any?) = Unit
}
