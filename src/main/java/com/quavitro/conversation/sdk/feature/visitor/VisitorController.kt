package com.quavitro.conversation.sdk.feature.visitor

import com.quavitro.conversation.sdk.QuaviTroSDK

/**
 * Custom data is keyed: registering a key that is still pending replaces its earlier value instead
 * of adding a second entry.
 */
interface VisitorController {
    /**
     * Send additional information about the visitor to your operators during a conversation. Each key-value
     * element in [customDataList] is analyzed and saved to internal storage. The list is then sent immediately
     * in case a conversation is ongoing, else it is saved for later use and a failure callback is called.
     * When a conversation becomes ongoing, the stored custom data list is sent automatically.
     * As the storage is internal and until data is sent is not persisted on disk, it means that anytime a
     * visitor closes your application the data is lost.
     *
     * @param customDataList A list of key-value elements to send for describing a visitor.
     * @param callback Optional Callback for check the result of the send
     */
    fun registerCustomData(customDataList: List<CustomData>, callback: QuaviTroSDK.Callback?)
}
