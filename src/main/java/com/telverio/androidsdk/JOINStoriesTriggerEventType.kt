/*
 * Closed set of trigger widget event kinds, with two visibility thresholds and separate first and
 * additional clicks; sealed, so when-expressions can be exhaustive.
 */
package com.telverio.androidsdk

sealed interface JOINStoriesTriggerEventType {
    data object WidgetMounted : JOINStoriesTriggerEventType
    data object ComponentVisible50 : JOINStoriesTriggerEventType
    data object ComponentVisible75 : JOINStoriesTriggerEventType
    data object FirstClickOnWidget : JOINStoriesTriggerEventType
    data object AdditionalClickOnWidget : JOINStoriesTriggerEventType
    data object StoriesFetched : JOINStoriesTriggerEventType
}
