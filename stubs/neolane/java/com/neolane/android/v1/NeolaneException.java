/* Stand-in for the Neolane SDK (see Neolane): a tracking call failed. */
package com.neolane.android.v1;

public class NeolaneException extends Exception {
    public NeolaneException(String message) {
        super(message);
    }
}
