/* Stand-in for the Facebook SDK (see FacebookSdk): a failure of the SDK, handed to a login callback. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
