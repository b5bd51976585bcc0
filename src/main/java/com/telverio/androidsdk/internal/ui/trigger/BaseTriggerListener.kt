/*
 * Three callbacks a trigger reports to its listener; two of them take an Int position.
 */
package com.telverio.androidsdk.internal.ui.trigger

internal interface BaseTriggerListener {
    fun contentViewed(position: Int)
    fun notifyIsLoaded()
    fun updatePosition(position: Int)
}
