package com.brasalio.tatacliq.util;

/**
 * A request to bring the user back to the home tab: the main screen selects its first tab on its
 * next resume and clears the request.
 */
public final class HomeRedirect {

    private HomeRedirect() {
    }

    public static final class State {
        public static boolean requested;

        private State() {
        }
    }
}
