package com.adobe.target.mobile;

/**
 * A JSON read or write of the JsonBridge nodes that failed; carries the parser's exception.
 */
class TargetJsonException extends Exception {

    TargetJsonException(final Throwable cause) {
        super(cause);
    }
}
