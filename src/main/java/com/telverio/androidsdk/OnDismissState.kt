/*
 * Two-case sealed type telling whether a player dismissal was automatic or manual.
 */
package com.telverio.androidsdk

sealed interface OnDismissState {
    data object OnDismissAuto : OnDismissState
    data object OnDismissManual : OnDismissState
}
