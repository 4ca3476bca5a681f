package com.adobe.target.mobile;

/**
 * The SDK was used before it was set up (no application, no preferences, no launcher activity).
 */
class TargetSdkException extends RuntimeException {

    TargetSdkException(final String message) {
        super(message);
    }
}
