/*
 * Runs blocks on one shared cached thread pool, either with no result through execute or with a
 * Future through submit, and posts blocks to the main thread through a Handler on the main looper.
 */
package com.zendevia.imageloader.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

internal object AsyncExecutor {
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun execute(block: () -> Unit){
        executor.execute {
            block()
        }
    }

    fun postToMain(block: () -> Unit) {
        mainHandler.post {
            block()
        }
    }

    fun submit(block: () -> Unit): java.util.concurrent.Future<*> {
        return executor.submit {
            block()
        }
    }

}
