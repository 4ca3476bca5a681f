/* Stand-in for the Facebook SDK (see FacebookSdk): the debug logs the app can switch on. */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
