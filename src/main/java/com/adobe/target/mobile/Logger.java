package com.adobe.target.mobile;

import android.util.Log;

/**
 * Log output of the SDK, under the tag each caller passes.
 */
class Logger {

    static void debug(final String tag, final String message) {
        Log.d(tag, message);
    }

    static void warn(final String tag, final String message) {
        Log.w(tag, message);
    }

    static void error(final String tag, final String message) {
        Log.e(tag, message);
    }

    /**
     * Verbose output under the SDK's tag, formatted as String.format does.
     */
    static void trace(final String format, final Object... args) {
        Log.v(Constants.TAG, String.format(format, args));
    }
}
