/*
 * Fans every log call out to each tree currently held in TreeRegistry.trees, at the same level and
 * with the same throwable, message and arguments. The registry is read again on every call, so
 * trees added or removed later change where later messages go.
 */
package com.zendevia.sdk.internal.timber

/**
 * Tree wrapping all trees added to the registry and forwards all logs to them
 */
internal class ForestTree : LogTree() {
    override fun verbose(t: Throwable?, message: String?, vararg args: Any?) {
        TreeRegistry.trees.forEach {
            // The spread operator passes the arguments on one by one, so each tree sees the same
            // varargs as the caller did rather than a single nested array.
            it.verbose(t, message, *args)
        }
    }

    override fun debug(t: Throwable?, message: String?, vararg args: Any?) {
        TreeRegistry.trees.forEach {
            it.debug(t, message, *args)
        }
    }

    override fun info(t: Throwable?, message: String?, vararg args: Any?) {
        TreeRegistry.trees.forEach {
            it.info(t, message, *args)
        }
    }

    override fun warn(t: Throwable?, message: String?, vararg args: Any?) {
        TreeRegistry.trees.forEach {
            it.warn(t, message, *args)
        }
    }

    override fun error(t: Throwable?, message: String?, vararg args: Any?) {
        TreeRegistry.trees.forEach {
            it.error(t, message, *args)
        }
    }

    override fun wtf(t: Throwable?, message: String?, vararg args: Any?) {
        TreeRegistry.trees.forEach {
            it.wtf(t, message, *args)
        }
    }
}
