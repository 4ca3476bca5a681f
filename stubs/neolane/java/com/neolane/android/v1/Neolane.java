/*
 * Stand-in for the Neolane (Adobe Campaign) push tracking SDK (com.neolane.android.v1), which no
 * registry here serves: only the members the app calls. There is no Campaign server: each tracking
 * call reports a NeolaneException to its listener.
 */
package com.neolane.android.v1;

public class Neolane {
    private static Neolane instance;

    public static synchronized Neolane getInstance() {
        if (instance == null) {
            instance = new Neolane();
        }
        return instance;
    }
}
