/*
 * Immutable value holding one transaction's external id, visitor date, amount and currency.
 */
package com.quavitro.conversation.sdk.type

import java.util.Date

data class SDKTransactionInput(
  val externalTransactionId: String,
  val visitorDate: Date,
  val amount: Double,
  val currency: Currency,
)
