package com.telverio.androidsdk.internal.ui.trigger.model

/** Internal representation for the UI State of the Triggers */
internal sealed interface TriggerState {
    data object Loading : TriggerState
    /**
     * Error still carries a stories list alongside the message.
     */
    data class Error(val stories: List<TriggerValue>, val message: String) : TriggerState
    data object Empty : TriggerState
    data class Success(val stories: List<TriggerValue>) : TriggerState
}
