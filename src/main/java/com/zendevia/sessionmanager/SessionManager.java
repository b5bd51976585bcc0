package com.zendevia.sessionmanager;

/** The viewing session: its id, and the app going to the background and back. */
public interface SessionManager {
    String getSession();

    /** The observer hears of the session's creation at once, then of each change. */
    void registerSessionObserver(SessionObserver observer);
}
