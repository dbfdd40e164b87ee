// Stand-in for the Twitter SDK's SessionManager: written from its callers in this app.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    /**
     * Never set here, so always null; Twitter Kit returns the signed-in session.
     */
    public T getActiveSession() {
        return activeSession;
    }
}
