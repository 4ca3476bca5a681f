package com.brasalio.tatacliq.util.session;

/**
 * State of the user's session that outlives a screen: whether the app logged the user out itself
 * because the server rejected the session.
 */
public final class SessionState {

    public static boolean isForceLoggedOut;

    private SessionState() {
    }
}
