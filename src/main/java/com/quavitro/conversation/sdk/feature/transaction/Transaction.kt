/*
 * Holds one transaction and converts it to and from the JSON string kept in the stored transaction
 * queue. `toPrefString` writes the date as epoch milliseconds and the currency as its `rawValue`;
 * `fromPrefString` reads those fields back.
 */
package com.quavitro.conversation.sdk.feature.transaction

import com.quavitro.conversation.sdk.type.Currency
import org.json.JSONObject
import java.util.Date

data class Transaction(
    var id: String,
    var date: Date,
    var amount: Double,
    var currency: Currency
) {

    companion object {
        fun fromPrefString(s: String): Transaction {
            // The `JSONObject` getters throw if a key is missing or holds the wrong type.
            val json = JSONObject(s)
            return Transaction(
                id = json.getString("id"),
                date = Date(json.getLong("date")),
                amount = json.getDouble("amount"),
                currency = Currency.valueOf(json.getString("currency"))
            )
        }
    }

    internal fun toPrefString(): String {
        return JSONObject().apply {
            put("id", id)
            // Epoch milliseconds keep the full date as a plain long.
            put("date", date.time)
            put("amount", amount)
            put("currency", currency.rawValue)
        }.toString()
    }
}
