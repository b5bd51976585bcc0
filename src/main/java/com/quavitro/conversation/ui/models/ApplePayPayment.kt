/*
 * Holds a payment request, with currency code, line items, total, required billing and shipping
 * contact fields and shipping methods, and moves it through an Android Parcel. writeToParcel
 * writes each field in a fixed order, with each list of objects preceded by its size.
 * CREATOR.createFromParcel reads them back in exactly that order, so a change on one side must be
 * made on the other, or every later field is read from the wrong position.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

class ApplePayPayment(
    val currencyCode: String,
    val lineItems: List<LineItem>,
    val total: LineItem,
    val requiredBillingContactFields: List<String>,
    val requiredShippingContactFields: List<String>,
    val shippingMethods: List<ApplePayShippingMethod>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyCode)
        // The size goes first so that the reader knows how many items to read back before total.
        parcel.writeInt(lineItems.size)
        lineItems.forEach { it.writeToParcel(parcel, flags) }
        total.writeToParcel(parcel, flags)
        parcel.writeStringList(requiredBillingContactFields)
        parcel.writeStringList(requiredShippingContactFields)
        parcel.writeInt(shippingMethods.size)
        shippingMethods.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ApplePayPayment> {
        override fun createFromParcel(parcel: Parcel): ApplePayPayment {
            val currencyCode = parcel.readString()!!
            val lineItemsSize = parcel.readInt()
            val lineItems = mutableListOf<LineItem>()
            // For a stored size of 2, exactly two items are read, which leaves the parcel
            // positioned at total.
            repeat(lineItemsSize) {
                val lineItem = LineItem.createFromParcel(parcel)
                lineItems.add(lineItem)
            }
            val total = LineItem.createFromParcel(parcel)
            val requiredBillingContactFields = parcel.createStringArrayList()!!
            val requiredShippingContactFields = parcel.createStringArrayList()!!
            val shippingMethodsSize = parcel.readInt()
            val shippingMethods = mutableListOf<ApplePayShippingMethod>()
            repeat(shippingMethodsSize) {
                val shippingMethod = ApplePayShippingMethod.createFromParcel(parcel)
                shippingMethods.add(shippingMethod)
            }
            return ApplePayPayment(
                currencyCode,
                lineItems,
                total,
                requiredBillingContactFields,
                requiredShippingContactFields,
                shippingMethods)
        }

        override fun newArray(size: Int): Array<ApplePayPayment?> {
            return arrayOfNulls(size)
        }
    }
}
