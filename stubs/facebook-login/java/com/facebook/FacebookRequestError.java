/*
 * Stand-in for the Facebook SDK (see FacebookSdk): the error of a Graph request. The stand-in's
 * Graph answers the profile of the token's own account, so no request of the app fails.
 */
package com.facebook;

public final class FacebookRequestError {
    private FacebookRequestError() {
    }
}
