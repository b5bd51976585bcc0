/*
 * Queues transactions in preferences and sends them through GraphQL while the SDK is activated.
 * `register` appends to the stored queue under the instance lock and then calls
 * `sendStoredTransactions`; every activity change also calls it. Two atomic flags allow only one
 * send pass at a time, and a call made during a pass makes `finishSending` start exactly one more.
 * After a pass, up to 1000 failed entries are written back together with any entries added
 * meanwhile.
 */
package com.quavitro.conversation.sdk.feature.transaction

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.defaultfloatingbutton.ActivityLifecycleController
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.graphql.GraphQLApi
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

internal class TransactionControllerImpl(
    private val graphQLApi: GraphQLApi
) : ActivityLifecycleController.CurrentActivityUpdatedListener,
    TransactionController {

    /**
     * True while a pass runs; cleared only by `finishSending`.
     */
    private val isSending = AtomicBoolean(false)
    private val isSendPending = AtomicBoolean(false)

    fun sendStoredTransactions() {
        logMessage(Logger.Level.VERBOSE, "sendStoredTransactions")
        // Set before the CAS so a caller that loses the race still leaves a mark; the running
        // pass's `finishSending` then sees it and runs again. The winner clears the flag because
        // its own pass covers this request.
        isSendPending.set(true)
        if (!isSending.compareAndSet(false, true)) return
        isSendPending.set(false)
        val transactionsQueue =
            PreferencesAccessor.loadTransactionQueue(LinkedHashSet<String>()).toMutableList()
        val mutableFailedTransactionQueue: MutableList<String> = mutableListOf()
        logMessage(Logger.Level.VERBOSE, "Found ${transactionsQueue.size} stored transactions to send")
        if (transactionsQueue.isNotEmpty()) {
            if (QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
                // Transactions are sent one after another; each one that returns
                // `ApiResponse.Error` is kept for the retry queue.
                QuaviTroSDK.ioSdkScope {
                    transactionsQueue.forEach {
                        val transaction = Transaction.fromPrefString(s = it)
                        val response = graphQLApi.registerTransaction(transaction = transaction)
                        if (response is ApiResponse.Error) {
                            mutableFailedTransactionQueue.add(it)
                        }
                    }
                    logMessage(Logger.Level.VERBOSE, "Storing ${mutableFailedTransactionQueue.size} failed transactions")
                    // Avoid queue growth over 1000 items
                    synchronized(this@TransactionControllerImpl) {
                        // Entries registered during the send. For example, with snapshot {A, B}, C
                        // registered meanwhile and A failing, the stored queue becomes {A, C}.
                        val storedMeanwhile =
                            PreferencesAccessor.loadTransactionQueue(LinkedHashSet<String>()) - transactionsQueue.toSet()
                        // The 1000 cap applies only to failed entries, not to those stored
                        // meanwhile.
                        mutableFailedTransactionQueue
                            .take(1000)
                            .toSet()
                            .plus(storedMeanwhile)
                            .let { PreferencesAccessor.setTransactionQueue(queue = it) }
                    }
                }.invokeOnCompletion { finishSending() }
            } else {
                QuaviTroSDK.logMessage(Logger.Level.INFO, "sendStoredTransactions: SDK is not activated. Please call QuaviTroSDK.activate() and retry.")
                // Paths that launch no coroutine must release the flag themselves, or every later
                // send would return early.
                finishSending()
            }
        } else {
            finishSending()
        }
    }

    private fun finishSending() {
        isSending.set(false)
        // `getAndSet` turns any number of calls that arrived during the pass into a single rerun.
        if (isSendPending.getAndSet(false)) sendStoredTransactions()
    }

    /**
     * Register a transaction. Transaction will be sent to the service if SDK is activated.
     * If SDK is not activated, transaction will be stored.
     */
    override fun register(transaction: Transaction) {
        logMessage(Logger.Level.VERBOSE, "register $transaction")
        synchronized(this) {
            val transactionQueue =
                PreferencesAccessor.loadTransactionQueue(LinkedHashSet<String>())
            transactionQueue += transaction.toPrefString()
            PreferencesAccessor.setTransactionQueue(transactionQueue)
        }
        // When not activated, the transaction stays stored until a later pass runs while the SDK
        // is activated.
        if (QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
            sendStoredTransactions()
        } else {
            QuaviTroSDK.logMessage(Logger.Level.INFO, "register: SDK is not activated. Please call QuaviTroSDK.activate() and retry.")
            logMessage(Logger.Level.INFO, "Transaction is cached and will be sent at the next activation")
        }
    }

    /**
     * Each activity change retries any stored transactions.
     */
    override fun onCurrentActivityUpdated() {
        sendStoredTransactions()
    }
}
