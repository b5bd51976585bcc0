package com.quavitro.conversation.sdk.feature.transaction

/**
 * register returns nothing, so callers get no result of the submission.
 */
interface TransactionController {
    /**
     * Submit a [Transaction] to the platform.
     * @param transaction [Transaction] to be submitted
     */
    fun register(transaction: Transaction)
}
