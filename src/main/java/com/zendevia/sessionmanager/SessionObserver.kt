package com.zendevia.sessionmanager

fun interface SessionObserver {
    fun onSessionStateChanged(sessionState: SessionState)
}

sealed class SessionState {
    object Created : SessionState()

    /** The app went to the background. */
    object Paused : SessionState()

    /** The app came back to the foreground. */
    object Resumed : SessionState()
}
