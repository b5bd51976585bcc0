/*
 * Returns the EventBus subscription under a key; an absent key throws NullPointerException.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import com.quavitro.conversation.sdk.utility.EventBus

fun getFromEventBus(key: String): Any {
    return EventBus.subscriptions[key]!!
}
