/*
 * Holds a callback that accepts a counter value and does nothing.
 */
package com.zendevia.datatracking.internal.session

internal object NoOpCounterCallback : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
